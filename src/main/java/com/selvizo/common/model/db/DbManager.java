/*
 * Wraps one SQLiteOpenHelper over two tables, created lazily from the application context.
 * Keywords get rising autoincrement ids and are read per kind in reverse id order. Drafts use
 * their time as the primary key, so saving with an existing time overwrites the old draft and
 * deleting looks at the time alone. Each method opens the database on demand and runs
 * synchronously on the calling thread.
 */
package com.selvizo.common.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvizo.common.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's local SQLite database (gis.db): the search keywords of the map's search bar, by kind
 * (1 resource, 2 map), and the offline design drafts (type 0 not uploaded, 1 uploaded), known by
 * the time they were made.
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "gis.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SEARCH_RECORD = "gis_search_record";
    private static final String TABLE_OFF_LINE = "off_line";

    private static DbManager instance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * App.getContext is set only once App.onCreate has run, so the first call must come after the
     * application has started.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager(App.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses ids, so ordering by id DESC always lists the most recently
        // inserted keyword first.
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_RECORD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER)");
        // lat and lon are stored as TEXT exactly as the bean's strings, and come back unparsed.
        db.execSQL("CREATE TABLE " + TABLE_OFF_LINE + " (time INTEGER PRIMARY KEY, type INTEGER, typeName TEXT, path TEXT,"
                + " lat TEXT, lon TEXT, map TEXT)");
    }

    /**
     * With DB_VERSION at 1 this never runs; if the version is raised while this body stays empty,
     * the existing tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The keywords of one kind, newest first.
     */
    public List<GisSearchRecordBean> getGisSearchRecord(int type) {
        List<GisSearchRecordBean> list = new ArrayList<>();
        // Columns are read by their position in the projection, 0 name and 1 type, and the cursor
        // is closed when the block ends.
        try (Cursor c = getReadableDatabase().query(TABLE_SEARCH_RECORD, new String[]{"name", "type"}, "type = ?",
                new String[]{String.valueOf(type)}, null, null, "id DESC")) {
            while (c.moveToNext()) {
                GisSearchRecordBean bean = new GisSearchRecordBean();
                bean.setName(c.getString(0));
                bean.setType(c.getInt(1));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Removes every keyword of that kind and leaves the other kinds untouched.
     */
    public void clearGisSearchRecord(int type) {
        getWritableDatabase().delete(TABLE_SEARCH_RECORD, "type = ?", new String[]{String.valueOf(type)});
    }

    /**
     * Saves a draft; a draft of the same time is replaced.
     */
    public void addOffLineBean(OffLineBean bean) {
        ContentValues values = new ContentValues();
        values.put("time", bean.getTime());
        values.put("type", bean.getType());
        values.put("typeName", bean.getTypeName());
        values.put("path", bean.getPath());
        values.put("lat", bean.getLat());
        values.put("lon", bean.getLon());
        values.put("map", bean.getMap());
        // On a matching time, REPLACE deletes the old row and inserts this one, so every column
        // comes from the new bean; choose is not stored.
        getWritableDatabase().insertWithOnConflict(TABLE_OFF_LINE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The drafts of one type, newest first.
     */
    public List<OffLineBean> getOffLineBeans(int type) {
        List<OffLineBean> list = new ArrayList<>();
        // Indexes 0 to 6 below follow this projection's order, so changing the array means
        // changing the reads as well.
        try (Cursor c = getReadableDatabase().query(TABLE_OFF_LINE, new String[]{"time", "type", "typeName", "path", "lat", "lon", "map"},
                "type = ?", new String[]{String.valueOf(type)}, null, null, "time DESC")) {
            while (c.moveToNext()) {
                OffLineBean bean = new OffLineBean();
                bean.setTime(c.getLong(0));
                bean.setType(c.getInt(1));
                bean.setTypeName(c.getString(2));
                bean.setPath(c.getString(3));
                bean.setLat(c.getString(4));
                bean.setLon(c.getString(5));
                bean.setMap(c.getString(6));
                list.add(bean);
            }
        }
        return list;
    }

    public void deleteOffLineBean(OffLineBean bean) {
        // Only the bean's time is used; if no row has that time, nothing is deleted.
        getWritableDatabase().delete(TABLE_OFF_LINE, "time = ?", new String[]{String.valueOf(bean.getTime())});
    }
}
