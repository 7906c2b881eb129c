package com.ds.imagepicker.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Whether the external storage is mounted and writable.
     */
    public static boolean isSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteDirection(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirection(child);
            }
        }
        file.delete();
    }
}
