package com.selvizo.common.model.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One tile of the photo grid: itemType is PhotoAdapter.DEFAULT (add tile) or UPLOAD_IMG.
 */
public class PhotoBean implements MultiItemEntity {

    private int itemType;
    private String imagePath;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
