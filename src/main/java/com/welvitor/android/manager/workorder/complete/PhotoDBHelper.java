/*
 * Stores work-order photo records in the WorkOrderPhoto table, keyed by work order ID and photo
 * type, through a lazily created DBBaseHelper held by one shared instance. Reads use raw queries
 * with bound parameters. Writes build ContentValues and run inside a lock on a static object, so
 * inserts, updates and deletes from this class do not overlap. Each method closes the database
 * when done. savePhoto replaces a work order's whole photo set by deleting its rows and then
 * inserting each of its photos in order.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.util.Log;

import com.welvitor.android.manager.DBModel.DBBaseHelper;
import com.welvitor.android.manager.workorder.WorkOrder;

import java.util.ArrayList;
import java.util.List;

public class PhotoDBHelper {

	private static final String TAG =  "PhotoDBHelper"; 
	
	/**
	 * Guards the three write methods; getPhotoList and exist run without it.
	 */
	private static Object OSSLock = new Object();
	
	private static PhotoDBHelper instance = null;
	private DBBaseHelper db;
	
	/**
	 * Builds the helper only on the first call and reuses it afterwards; with a null context the
	 * process is killed.
	 */
	public void initDBhelper(Context context) {
		if (db == null) {
			if (context == null) {
				// 上下文为空时直接结束进程
				Process.killProcess(Process.myPid());
			}
			db = new DBBaseHelper(context);
		}
	}
	
	public static PhotoDBHelper getInstance()
	{
		if (instance == null) 
		{
			instance = new PhotoDBHelper();
			
		}
		return instance;
	}
	
	/**
	 * Returns the type, description and file name of each photo row for the work order, or null
	 * when there are none. On a mapping error the loop stops and the rows already read are
	 * returned.
	 */
	public List<WorkOrderPhoto> getPhotoList(Context context, String ID)
	{
		List<WorkOrderPhoto> ret = null;
		initDBhelper(context);
        String querySQL = "select Type, Description, FileName from WorkOrderPhoto " + " where WorkOrderID = ?;"; 
        String params[] = new String[1];
        params[0] = ID;
        Cursor cursor = db.rawQuery(querySQL, params);
        if (cursor != null)
        {
        	if (cursor.getCount() > 0)
        	{
        		ret = new ArrayList<WorkOrderPhoto>();
        		try
        		{
        			cursor.moveToFirst();
        			do 
        			{
        				WorkOrderPhoto wp = new WorkOrderPhoto();
        				wp.setType(cursor.getInt(cursor.getColumnIndex("Type")));
        				wp.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
        				wp.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
        				ret.add(wp);
        			} while (cursor.moveToNext());
        		}catch(Exception e){
        			Log.e(TAG, "getPhotoList error ID = " + ID + "   " + e.toString());
        		}
        	}
        	
        	cursor.close();
        }
		db.close();
        return ret;
	}
	
	/**
	 * Inserts one row and returns before opening the database when the photo is null. Insert
	 * errors are logged and not rethrown.
	 */
	public void insertPhoto(Context context, final String WorkOrderID, final WorkOrderPhoto wp)
	{
		if (wp == null) return ;
		initDBhelper(context);
		synchronized (OSSLock)
		{
			ContentValues values = new ContentValues();
			values.put("WorkOrderID", WorkOrderID);
			values.put("Type", wp.getType());
			values.put("Description", wp.getDescription());
			values.put("FileName", wp.getFileName());
			
			try
			{
				db.insert("WorkOrderPhoto", values);
			}
			catch(Exception e)
			{
				Log.e(TAG, "insertPhoto error ID = " + WorkOrderID + "   " + e.toString());
				db.close();
			}
			
			db.close();
		}
	}
	
	/**
	 * Rewrites the row matched by work order ID and type. whereArgs lists column names and
	 * valueArgs the matching values, paired by index.
	 */
	public void updatePhoto(Context context, final String WorkOrderID, final WorkOrderPhoto wp)
	{
		if (wp == null) return ;
		initDBhelper(context);
		synchronized (OSSLock)
		{
			String[] whereArgs = {"WorkOrderID", "Type"};
			String[] valueArgs = { WorkOrderID, Integer.toString(wp.getType())};

			ContentValues values = new ContentValues();
			values.put("WorkOrderID", WorkOrderID);
			values.put("Type", wp.getType());
			values.put("Description", wp.getDescription());
			values.put("FileName", wp.getFileName());
			
			try
			{
				db.update("WorkOrderPhoto", values, whereArgs, valueArgs);
			}catch(Exception e){
				Log.e(TAG, "updatePhoto error ID = " + WorkOrderID + "   " + e.toString());
				db.close();
			}
			db.close();
		}
	}
	
	/**
	 * With a null photo, deletes every photo of the work order; otherwise it deletes only rows of
	 * that photo's type. For a type of 2, the pairs are WorkOrderID with the given ID and Type
	 * with "2".
	 */
	public void delPhoto(Context context, final String WorkOrderID, final WorkOrderPhoto wp)
	{
		String[] whereArgs = null;
		String[] valueArgs = null;
		if (wp == null)
		{
			whereArgs = new String[1];
			whereArgs[0] = "WorkOrderID";
			valueArgs = new String[1];
			valueArgs[0] = WorkOrderID;
		}
		else
		{
			whereArgs = new String[2];
			whereArgs[0] = "WorkOrderID";
			whereArgs[1] = "Type";
			valueArgs = new String[2];
			valueArgs[0] = WorkOrderID;
			valueArgs[1] = Integer.toString(wp.getType());
		}
		initDBhelper(context);
		synchronized (OSSLock)
		{
			try
			{
				db.delete("WorkOrderPhoto", whereArgs, valueArgs);
				db.close();
			}catch(Exception e){
				Log.e(TAG, "delPhoto error ID = " + WorkOrderID + "   " + e.toString());
				db.close();
			}
		}
	}
	
	/**
	 * Returns true when at least one row has this ID and type. If the cursor is null, the result
	 * stays false.
	 */
	public boolean exist(Context context, final String ID, int type)
	{
		boolean ret = false;
		initDBhelper(context);
        String querySQL = "select WorkOrderID from WorkOrderPhoto " + " where WorkOrderID = ? and Type = ?;"; 
        String params[] = new String[2];
        params[0] = ID;
        params[1] = Integer.toString(type);
        Cursor cursor = db.rawQuery(querySQL, params);
        if (cursor != null)
        {
        	if (cursor.getCount() > 0)
        	{
        		ret = true;
        		
        	}else{
        		ret = false;
        	}
        	cursor.close();
        }
        db.close();
        return ret;
	}
	
	/**
	 * Deleting first means photos removed from the work order disappear and no row is stored
	 * twice; an empty photo list leaves none stored. Each insert opens and closes the database on
	 * its own and only logs its errors, so a failed insert leaves that photo unstored while the
	 * rest continue.
	 */
	public void savePhoto(Context context, final WorkOrder wo)
	{
		delPhoto(context, wo.getID(), null);
		List<WorkOrderPhoto> list = wo.getPhotoList();
		int len = list.size();
		for (int i = 0; i < len; i++)
		{
			WorkOrderPhoto wp = list.get(i);
			insertPhoto(context, wo.getID(), wp);
		}
	}
}
