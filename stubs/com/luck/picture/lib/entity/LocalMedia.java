// Stand-in for PictureSelector (v2 API): one picked or shot picture, as a file on this device.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String realPath;

    public LocalMedia(String realPath) {
        this.realPath = realPath;
    }

    public String getRealPath() {
        return realPath;
    }
}
