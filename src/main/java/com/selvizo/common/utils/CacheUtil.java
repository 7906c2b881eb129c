/*
 * Empties the app's internal and external cache folders by walking each one depth-first and
 * deleting what it holds; the two folders themselves stay.
 */
package com.selvizo.common.utils;

import android.content.Context;

import java.io.File;

public class CacheUtil {

    /**
     * Empties the app's cache folders (internal and external).
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // Runs after the recursive call because File.delete fails on a folder that still has
            // entries; its result is not checked.
            file.delete();
        }
    }
}
