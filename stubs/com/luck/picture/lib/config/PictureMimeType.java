// Stand-in for PictureSelector (v2 API): the kind of media to pick, as the picker Intent's type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static String ofImage() {
        return "image/*";
    }
}
