/*
 * Holds pending photo upload tasks in the photoUploadTask table through a lazily created
 * DBBaseHelper, and all access is serialized on the static Lockobj. InsertToDB copies each
 * PhotoEntity field into its own column. getAllPhotoTask restores those fields for every task of
 * one user id, reading each value back with getString into a new entity. delFromDB removes tasks
 * by their access number.
 */
package com.welvitor.android.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvitor.android.manager.workorder.PhotoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * explain:图片上传操作数据库
 * 
 */
public class PhotoUploadDBHelper {

    private static final String TAG = "PhotoUploadDBHelper";
    private DBBaseHelper db = null;
    /**
     * Static, so every PhotoUploadDBHelper instance shares one lock, even though each keeps its
     * own db field.
     */
    private static Object Lockobj = new Object();
    private static final String USERID = "userid";
    private static final String ACCESSNUM = "accessnum";
    private static final String NAME = "name";
    private static final String ADDRESS = "address";
    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String TIME = "time";
    private static final String SIZE = "size";
    private static final String STATUS = "status";
    private static final String PHOTO_PATH = "photopath";
    private static final String ENTERQUEUETIME = "enterqueuetime";
    private static final String WORKORDERTYPE = "workordertype";
    private static final String MAINSN = "mainsn";

    /**
     * The helper is created once per instance and reused for later contexts; a null context on
     * first use ends the process.
     */
    public void iniPhotoUploadDBhelper(Context context) {

        if (db == null) {
            if (null == context) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            db = new DBBaseHelper(context);
        }
    }

    /**
     * @explain 关闭数据库
     */
    public void closeDB() {
        if (null != db) {
            db.closeDatabase();
        }
    }

    /**
     * 插入一条图片任务到数据库
     * 
     * @param photoUpload
     */
    public void InsertToDB(Context context, PhotoEntity photoUpload) {
        // A null entity is ignored and nothing is written.
        if (null != photoUpload) {
            iniPhotoUploadDBhelper(context);
            synchronized (Lockobj) {
                ContentValues values = new ContentValues();
                values.put(USERID, photoUpload.userId);
                values.put(NAME, photoUpload.name);
                values.put(ACCESSNUM, photoUpload.accessNum);
                values.put(ADDRESS, photoUpload.address);
                values.put(TIME, photoUpload.time);
                values.put(SIZE, photoUpload.size);
                values.put(STATUS, photoUpload.status);
                values.put(PHOTO_PATH, photoUpload.photoPath);
                values.put(LONGITUDE, photoUpload.longitude);
                values.put(LATITUDE, photoUpload.latitude);
                // enterQueueTime, workOrderType and mainSN are stored beside the photo details, so
                // a task restored by getAllPhotoTask carries the same queue time, work order type
                // and mainSN it was saved with.
                values.put(ENTERQUEUETIME, photoUpload.enterQueueTime);
                values.put(WORKORDERTYPE, photoUpload.workOrderType);
                values.put(MAINSN, photoUpload.mainSN);
                db.insert("photoUploadTask", values);
            }
        }
    }

    /**
     * 获取用户的所有图片上传任务
     * 
     * @param userID
     */
    public List<PhotoEntity> getAllPhotoTask(Context context, String userID) {
        List<PhotoEntity> list = new ArrayList<PhotoEntity>();
        iniPhotoUploadDBhelper(context);
        synchronized (Lockobj) {
            // The user id column and value form the match pair, so only that user's tasks are
            // read; a null userID is passed straight through.
            Cursor cursor = db.query("photoUploadTask",
                    new String[] { USERID }, new String[] { userID }, null,
                    null);
            if (cursor != null) {
                // The count check keeps moveToFirst and the do-while from reading an empty cursor,
                // so no tasks means an empty list, never null.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        PhotoEntity photo = new PhotoEntity();
                        // Each field is looked up by column name, so the column order in the table
                        // does not matter; all thirteen columns written by InsertToDB are read
                        // back here.
                        photo.accessNum = cursor.getString(cursor
                                .getColumnIndex(ACCESSNUM));
                        photo.address = cursor.getString(cursor
                                .getColumnIndex(ADDRESS));
                        photo.latitude = cursor.getString(cursor
                                .getColumnIndex(LATITUDE));
                        photo.longitude = cursor.getString(cursor
                                .getColumnIndex(LONGITUDE));
                        photo.name = cursor.getString(cursor
                                .getColumnIndex(NAME));
                        photo.photoPath = cursor.getString(cursor
                                .getColumnIndex(PHOTO_PATH));
                        photo.size = cursor.getString(cursor
                                .getColumnIndex(SIZE));
                        photo.status = cursor.getString(cursor
                                .getColumnIndex(STATUS));
                        photo.time = cursor.getString(cursor
                                .getColumnIndex(TIME));
                        photo.userId = cursor.getString(cursor
                                .getColumnIndex(USERID));
                        photo.enterQueueTime = cursor.getString(cursor
                                .getColumnIndex(ENTERQUEUETIME));
                        photo.workOrderType = cursor.getString(cursor
                                .getColumnIndex(WORKORDERTYPE));
                        photo.mainSN = cursor.getString(cursor
                                .getColumnIndex(MAINSN));
                        list.add(photo);
                    } while (cursor.moveToNext());
                }
                cursor.close();

            }
            return list;
        }
    }

    /**
     * 从数据库中删除指定的图片任务
     * 
     * @param photoUpload
     */
    public void delFromDB(Context context, PhotoEntity photoUpload) {
        if (null != photoUpload) {
            iniPhotoUploadDBhelper(context);
            synchronized (Lockobj) {
                // Deletion matches on the access number alone, not the user id, so accessNum alone
                // identifies the task to remove.
                db.delete("photoUploadTask",
                        new String[] { ACCESSNUM }, new String[] { photoUpload.accessNum });
            }
        }
    }
}
