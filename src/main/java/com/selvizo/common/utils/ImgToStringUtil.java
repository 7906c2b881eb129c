/*
 * Turns a bitmap into text so it can travel inside a JSON or form field.
 */
package com.selvizo.common.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImgToStringUtil {

    /**
     * The picture as JPEG, in Base64 text.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100; the JPEG loses any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the text on one line, without the line breaks DEFAULT inserts.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
