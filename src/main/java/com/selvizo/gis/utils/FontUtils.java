/*
 * Returns the path of a fallback font that is copied from the app's assets into the cache
 * directory on the first call, with the existing file reused after that.
 */
package com.selvizo.gis.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FontUtils {

    public static String getChineseFontPath(Context context) {
        // The path is returned even when the copy fails, so the file at it may be absent.
        String fontPath = context.getCacheDir() + File.separator + "DroidSansFallback.ttf";

        // The copy is written to a temporary file and renamed only when complete, so an existing
        // file is a whole font.
        if (!new File(fontPath).exists()) {
            //复制字体
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                //打开APK包中的asset中的fonts目录下的文件，并将其复制到cache目录下面
                is = context.getResources().getAssets().open("fonts/DroidSansFallback.ttf");
                fos = new FileOutputStream(fontPath + ".tmp");
                // 1 MB buffer; the loop stops when read returns 0 or -1.
                byte[] buffer = new byte[1024 * 1024];
                int len = -1;
                while ((len = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                // Both streams are closed before the rename so the temporary file is complete; the
                // finally block closes them again, which also covers an exception thrown mid-copy.
                fos.close();
                is.close();
                new File(fontPath + ".tmp").renameTo(new File(fontPath));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fontPath;
    }
}
