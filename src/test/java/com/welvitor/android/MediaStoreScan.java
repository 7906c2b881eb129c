package com.welvitor.android;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

/**
 * The device's media scan, as an app of targetSdk 29 meets it when it starts the camera with a
 * file:// EXTRA_OUTPUT: Android scans that file into the media store and hands the camera app the
 * content:// Uri it gets. Robolectric has no media provider to scan into; this shadow (named in
 * robolectric.properties) keeps the file of each Uri it gives, which a test's camera writes.
 */
@Implements(MediaStore.class)
public class MediaStoreScan extends ShadowMediaStore {

    private static final List<File> SCANNED = new ArrayList<>();

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        synchronized (SCANNED) {
            SCANNED.add(file);
            return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), SCANNED.size());
        }
    }

    /** The file scanned under this Uri. */
    public static File file(Uri uri) {
        synchronized (SCANNED) {
            return SCANNED.get((int) ContentUris.parseId(uri) - 1);
        }
    }
}
