package com.selvizo.common.model.response;

/**
 * Reply of the file upload: id of the stored file.
 */
public class UploadImgItem {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
