package com.selvizo.gis.bean;

/**
 * An operation on the selected resource: its label and icon (drawable id).
 */
public class ResOptBean {

    private String name;
    private int resId;

    public ResOptBean(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
