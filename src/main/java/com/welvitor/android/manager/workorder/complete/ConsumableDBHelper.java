/*
 * Reads consumables from the WorkOrderConsumable table through a DBBaseHelper that is created
 * lazily and held by one shared instance. Each query method sets up the helper from the passed
 * context and runs a raw query with bound parameters. It then maps each row through
 * getConsumableFromCursor, closes the cursor and closes the database before returning. The list
 * queries sort favorites first and return null, not an empty list, when no row matches.
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.util.Log;

import com.welvitor.android.manager.DBModel.DBBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ConsumableDBHelper {

	private static final String TAG =  "ConsumableDBHelper"; 
	
	private static Object OSSLock = new Object();
	
	private static ConsumableDBHelper instance = null;
	private DBBaseHelper db;
	
	/**
	 * Builds the database helper only on the first call; later calls reuse it and ignore their
	 * context. With a null context the process is killed before the helper would be built.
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
	
	/**
	 * Returns the one shared instance, creating it on first call; the check and assignment are not
	 * synchronized.
	 */
	public static ConsumableDBHelper getInstance()
	{
		if (instance == null) 
		{
			instance = new ConsumableDBHelper();
			
		}
		return instance;
	}
	
	/**
	 * Returns every consumable, favorites first, or null when the table is empty. If a row fails
	 * to map, the loop stops, the error is logged, and the rows read so far are still returned.
	 */
	public List<Consumable> getAllConsumable(final Context context)
	{
		List<Consumable> ret = null;
		initDBhelper(context);
        // Sorting on Favorite descending puts rows with a nonzero flag ahead of rows with 0.
        String querySQL = "select ID, Name, Specification, Unit, Favorite from WorkOrderConsumable " + " order by Favorite DESC;"; 
        Cursor cursor = db.rawQuery(querySQL, null);
        if (cursor != null)
        {
        	if (cursor.getCount() > 0)
        	{
        		ret = new ArrayList<Consumable>();
        		try
        		{
	        		cursor.moveToFirst();
	        		do 
	        		{
	        			Consumable con = getConsumableFromCursor(cursor);
	        			ret.add(con);
	        		} while (cursor.moveToNext());
        		}catch(Exception e){
        			Log.e(TAG, e.toString());
        		}
        	}
    		cursor.close();
        }
		// Closes the database after every query. The helper object itself is kept, so the next
		// call reuses it.
		db.close();
        return ret;
	}
	
	/**
	 * Maps rows the same way as getAllConsumable, but only rows whose Favorite equals "1". Rows
	 * flagged with any other nonzero value are left out even though they map to favorite true.
	 */
	public List<Consumable> getFavoriteConsumables(final Context context)
	{
		List<Consumable> ret = null;
		initDBhelper(context);
        String querySQL = "select ID, Name, Specification, Unit, Favorite from WorkOrderConsumable " + " where Favorite=? order by Favorite DESC;"; 
        String params[] = new String[1];
        params[0] = "1";
        Cursor cursor = db.rawQuery(querySQL, params);
        if (cursor != null)
        {
        	if (cursor.getCount() > 0)
        	{
        		ret = new ArrayList<Consumable>();
        		try{
	        		cursor.moveToFirst();
	        		do 
	        		{
	        			Consumable con = getConsumableFromCursor(cursor);
	        			ret.add(con);
	        		} while (cursor.moveToNext());
        		}catch(Exception e){
        			Log.e(TAG, e.toString());
        		}
        	}
        	cursor.close();
        }
		db.close();
        return ret;
	}
	
	/**
	 * Finds rows whose ID or Name contains the key anywhere; for example, key "12" matches ID
	 * "A120" and a name "Pipe 12mm". A null or empty key returns null without opening the
	 * database. The key is wrapped in % as typed, so a % or _ the user enters acts as a wildcard.
	 */
	public List<Consumable> getConsumablesByKeyWord(final Context context, final String key)
	{
		List<Consumable> ret = null;
		if (key == null) return ret;
		if (key.equals("")) return ret;
		initDBhelper(context);
        String querySQL = "select ID, Name, Specification, Unit, Favorite from WorkOrderConsumable " + " where ID like ? or Name like ? order by Favorite DESC;"; 
        String params[] = new String[2];
        params[0] = "%" + key + "%";
        params[1] = "%" + key + "%";
        Cursor cursor = db.rawQuery(querySQL, params);
        if (cursor != null)
        {
        	if (cursor.getCount() > 0)
        	{
        		ret = new ArrayList<Consumable>();
        		try
        		{
	        		cursor.moveToFirst();
	        		do 
	        		{
	        			Consumable con = getConsumableFromCursor(cursor);
	        			ret.add(con);
	        		} while (cursor.moveToNext());
        		}catch(Exception e){
        			Log.e(TAG, e.toString());

        		}
        	}
        	cursor.close();
        }
		db.close();
        return ret;
	}
	
	/**
	 * Looks up one consumable by exact ID. It returns null for a null or empty ID, for no match,
	 * or when mapping fails. If several rows share the ID, only the first is returned.
	 */
	public Consumable getCosumable(final Context context, final String ID)
	{
		Consumable ret = null;
		if (ID == null) return ret;
		if (ID.equals("")) return ret;
		
		initDBhelper(context);
        
        String querySQL = "select ID, Name, Specification, Unit, Favorite from WorkOrderConsumable " + " where ID = ?;"; 
        String params[] = new String[1];
        params[0] = ID;
        Cursor cursor = db.rawQuery(querySQL, params);
        if (cursor != null)
        {
        	if (cursor.getCount() > 0)
        	{
        		try
        		{
	        		cursor.moveToFirst();
	        		ret = getConsumableFromCursor(cursor);
        		}catch(Exception e){
        			Log.e(TAG, e.toString());
        		}
        	}
        	
        	cursor.close();
        }
		db.close();
        return ret;
	}

    /**
     * Maps the current cursor row to a new Consumable. Count stays at its default 0 because the
     * queries select no count column. Any nonzero Favorite value, such as 2, becomes true.
     */
    private Consumable getConsumableFromCursor(Cursor cursor)
    {
    	Consumable con = new Consumable();
    	con.setTypeID(cursor.getString(cursor.getColumnIndex("ID")));
		con.setName(cursor.getString(cursor.getColumnIndex("Name")));
		con.setSpecification(cursor.getString(cursor.getColumnIndex("Specification")));
		con.setUnit(cursor.getString(cursor.getColumnIndex("Unit")));
		
		int favorite = cursor.getInt(cursor.getColumnIndex("Favorite"));
		if (favorite == 0 )
			con.setFavorite(false);
		else
			con.setFavorite(true);
		return con;
	} 
}
