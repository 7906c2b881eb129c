package com.selvizo.common.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvizo.common.app.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's local SQLite database (gis.db): the search keywords of the map's search bar, by kind
 * (1 resource, 2 map).
 */
public class DbManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "gis.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SEARCH_RECORD = "gis_search_record";

    private static DbManager instance;

    private DbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager(App.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_RECORD + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The keywords of one kind, newest first.
     */
    public List<GisSearchRecordBean> getGisSearchRecord(int type) {
        List<GisSearchRecordBean> list = new ArrayList<>();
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

    public void clearGisSearchRecord(int type) {
        getWritableDatabase().delete(TABLE_SEARCH_RECORD, "type = ?", new String[]{String.valueOf(type)});
    }
}
