package com.selvizo.common.model.response;

/**
 * Main menu entry: img is a path relative to the API host.
 */
public class MainMenuItem {

    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
