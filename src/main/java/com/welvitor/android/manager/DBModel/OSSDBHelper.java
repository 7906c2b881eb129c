/*
 * Persists FunItem entries in the table_oss table through a lazily created DBBaseHelper, and all
 * operations are serialized on the static OSSLock. Each entry holds an id, name, icon, link and
 * two sets of placement integers. Rows are keyed by FunID for lookup, update and delete. Icons are
 * stored as bytes: addToDB compresses the item's iconTemp bitmap to PNG through BitMap2Byte, and
 * getAllFuns rebuilds a Drawable from the stored blob through byte2Drawable. updateToDB leaves the
 * icon column out, so an icon written on insert survives later updates.
 */
package com.welvitor.android.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.util.FunItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class OSSDBHelper {

	/**
	 * These column names are public, so other classes can use them when building queries or values
	 * for table_oss.
	 */
	public static final String FUN_ID = "FunID";
	public static final String FUN_NAME = "FunName";
	public static final String ICON_DATA = "icon";
	public static final String ICON_SRC = "iconSrc";
	public static final String LINK_URL = "linkUrl";
	/**
	 * The H_ and V_ groups are two parallel sets of five integer placement columns, stored and
	 * restored field by field with each item.
	 */
	public static final String H_SCREEN = "hscreen";
	public static final String H_COL = "hcellX";
	public static final String H_ROW = "hcellY";
	public static final String H_COLSPAN = "hspanX";
	public static final String H_ROWSPAN = "hspanY";
	public static final String V_SCREEN = "vscreen";
	public static final String V_COL = "vcellX";
	public static final String V_ROW = "vcellY";
	public static final String V_COLSPAN = "vspanX";
	public static final String V_ROWSPAN = "vspanY";

	private DBBaseHelper db = null;
	private static final String TAG = "OSSDBHelper";
	private static Object OSSLock = new Object();

	/**
	 * Builds the DBBaseHelper on first use per instance only; a null context at that point ends
	 * the process.
	 */
	public void iniOSSDBhelper(Context context) {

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
	 * 
	 * 功能:获取所有功能项
	 * */
	public List<FunItem> getAllFuns(Context context) {
		List<FunItem> list = new ArrayList<FunItem>();
		iniOSSDBhelper(context);
		synchronized (OSSLock) {
			Cursor cursor = db.query("table_oss", null, null, null,
					null);

			if (cursor != null) {
				// Checking the count first lets the do-while assume a current row, so an empty
				// table yields an empty list.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						FunItem item = new FunItem();
						item.FunId = cursor.getString(cursor
								.getColumnIndex(FUN_ID));
						item.FunName = cursor.getString(cursor
								.getColumnIndex(FUN_NAME));
						item.iconSrc = cursor.getString(cursor
								.getColumnIndex(ICON_SRC));
						// A null blob, stored when iconTemp was null on insert, comes back as a
						// null icon rather than an exception.
						item.icon = byte2Drawable(
								cursor.getBlob(cursor.getColumnIndex(ICON_DATA)),
								item.FunName);
						item.linkURL = cursor.getString(cursor
								.getColumnIndex(LINK_URL));
						item.hScreen = cursor.getInt(cursor
								.getColumnIndex(H_SCREEN));
						item.hCol = cursor.getInt(cursor
								.getColumnIndex(H_COL));
						item.hRow = cursor.getInt(cursor
								.getColumnIndex(H_ROW));
						item.hColspan = cursor.getInt(cursor
								.getColumnIndex(H_COLSPAN));
						item.hRowspan = cursor.getInt(cursor
								.getColumnIndex(H_ROWSPAN));
						item.vCol = cursor.getInt(cursor
								.getColumnIndex(V_COL));
						item.vColspan = cursor.getInt(cursor
								.getColumnIndex(V_COLSPAN));
						item.vRow = cursor.getInt(cursor
								.getColumnIndex(V_ROW));
						item.vRowspan = cursor.getInt(cursor
								.getColumnIndex(V_ROWSPAN));
						item.vScreen = cursor.getInt(cursor
								.getColumnIndex(V_SCREEN));
						MyLog.getLogger().e("id ==>>>> " + item.FunId);
						list.add(item);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 功能:删除一条OSS记录
	 */
	public void delFromDB(Context context, FunItem item) {
		if (null != item) {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				db.delete("table_oss", new String[] { FUN_ID },
						new String[] { item.FunId });
			}
		}
	}

	/**
	 * 
	 * 功能:插入一条OSS记录
	 * */
	public void addToDB(Context context, FunItem item) {
		if (null != item) {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				ContentValues values = new ContentValues();
				values.put(FUN_ID, item.FunId);
				values.put(FUN_NAME, item.FunName);
				values.put(ICON_SRC, item.iconSrc);
				// iconTemp is the bitmap source on write, whereas reads fill item.icon; a null
				// bitmap stores a null blob.
				values.put(ICON_DATA, BitMap2Byte(item.iconTemp));
				values.put(LINK_URL, item.linkURL);
				values.put(H_COL, item.hCol);
				values.put(H_COLSPAN, item.hColspan);
				values.put(H_ROW, item.hRow);
				values.put(H_ROWSPAN, item.hRowspan);
				values.put(H_SCREEN, item.hScreen);
				values.put(V_COL, item.vCol);
				values.put(V_COLSPAN, item.vColspan);
				values.put(V_ROW, item.vRow);
				values.put(V_ROWSPAN, item.vRowspan);
				values.put(V_SCREEN, item.vScreen);
				db.insert("table_oss", values);
			}
		}
	}

	/**
	 * 
	 * 功能:更新一条OSS记录
	 * */
	public void updateToDB(Context context, FunItem item) {
		if (null != item) {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				// ICON_DATA is absent here, so the stored icon bytes stay as they were when the
				// row was inserted.
				ContentValues values = new ContentValues();
				values.put(FUN_ID, item.FunId);
				values.put(FUN_NAME, item.FunName);
				values.put(ICON_SRC, item.iconSrc);
				values.put(LINK_URL, item.linkURL);
				values.put(H_COL, item.hCol);
				values.put(H_COLSPAN, item.hColspan);
				values.put(H_ROW, item.hRow);
				values.put(H_ROWSPAN, item.hRowspan);
				values.put(H_SCREEN, item.hScreen);
				values.put(V_COL, item.vCol);
				values.put(V_COLSPAN, item.vColspan);
				values.put(V_ROW, item.vRow);
				values.put(V_ROWSPAN, item.vRowspan);
				values.put(V_SCREEN, item.vScreen);
				db.update("table_oss", values, new String[] { FUN_ID },
						new String[] { item.FunId });
			}
		}
	}

	/**
	 * 
	 * 功能:检测一个id是否存在
	 * */
	public boolean isExist(Context context, FunItem item) {
		boolean flag;
		flag = false;
		if (null == item) {
			MyLog.getLogger().e("::isExist: the item is null.");
		} else {
			iniOSSDBhelper(context);
			synchronized (OSSLock) {
				// Existence is judged by FunID only; the item's other fields are not compared.
				Cursor cursor = db.query("table_oss",
						new String[] { FUN_ID }, new String[] { item.FunId }, null,
						null);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						flag = true;
					}
				}
				cursor.close();
			}

		}

		return flag;
	}

	/**
	 * byte[]转drawable
	 */
	public Drawable byte2Drawable(byte[] b, String name) {
		Drawable d = null;
		if (b != null) {
			ByteArrayInputStream ais = new ByteArrayInputStream(b);
			d = Drawable.createFromStream(ais, name);
		}
		return d;
	}

	/**
	 * bitmap转byte[]
	 */
	public byte[] BitMap2Byte(Bitmap bitmap) {
		byte[] b = null;
		if (bitmap != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the output; a 48x48
			// icon, for example, is stored pixel for pixel.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			b = os.toByteArray();
		}
		return b;
	}
}
