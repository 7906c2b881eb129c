package com.welvitor.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as far as an app of targetSdk 29 uses it when it starts the camera
 * with a file:// EXTRA_OUTPUT: the system scans that file into the media store (scan_file) and
 * hands the camera app the content:// Uri it gets, whose _data column is the file's path (as
 * for a picture picked from the gallery). Robolectric has no media provider; TestApp registers
 * this one.
 */
public class MediaStoreStandIn extends ContentProvider {

    private final List<String> files = new ArrayList<>();

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) {
            return null;
        }
        files.add(arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/" + files.size()));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        int id = Integer.parseInt(uri.getLastPathSegment());
        if (id >= 1 && id <= files.size()) {
            cursor.addRow(new Object[]{files.get(id - 1)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
