/*
 * Static helpers for printing: one decodes an image bundled on the classpath into a Bitmap, and
 * the other shortens a string to fit a column width by keeping its head and tail joined by "**".
 */
package com.dravitor.dtprinter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

public class PrintUtils {

    /**
     * Loads an image bundled on the classpath under com/dravitor/dtprinter/image/. Any exception
     * yields null, and the stream is closed in finally even after the return.
     */
    public static Bitmap getImage(String imageName) {
        InputStream isPhoto = null;
        try {
            isPhoto = PrintUtils.class.getResourceAsStream("/com/dravitor/dtprinter/image/" + imageName);
            return BitmapFactory.decodeStream(isPhoto);
        } catch (Exception ex) {
            return null;
        } finally {
            if (isPhoto != null) {
                try {
                    isPhoto.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Width is counted in units, where a char below 256 counts 1 and any other char counts 2. Null
     * or empty input yields "", a width of zero or less returns the string unchanged, and a string
     * whose total fits within width is returned as is.
     */
    public static String getShortString(String str, int width) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (width <= 0) {
            return str;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) < 256 ? 1 : 2;
        }
        String str_pre = "";
        String str_suf = "";
        int wid = 4;

        // Example: "abcdefghijkl" is 12 units and width is 10. The tail keeps up to 4 units,
        // "ijkl", and the head gets 10 - 4 - 2 = 4 units, "abcd", giving "abcd**ijkl". A 2-unit
        // char that would cross either limit is dropped rather than split.
        if (len > width) {
            int el = 0;
            for (int i = str.length() - 1; i >= 0; i--) {
                char c = str.charAt(i);
                el += c < 256 ? 1 : 2;
                if (el <= wid) {
                    str_suf = c + str_suf;
                } else {
                    break;
                }
            }
            el = 0;
            wid = width - wid - 2;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                el += c < 256 ? 1 : 2;
                if (el <= wid) {
                    str_pre += c;
                } else {
                    break;
                }
            }
            return str_pre + "**" + str_suf;
        } else {
            return str;
        }
    }
}
