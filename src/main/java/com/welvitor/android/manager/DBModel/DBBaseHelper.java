/*
 * Manages OSSMobile.db at schema version 2 through SQLiteOpenHelper and adds generic insert,
 * delete, query and update helpers. onCreate builds every table in one transaction, and onUpgrade
 * only adds the ihomefunction table. delete, query and update share one where-clause scheme. A
 * null field array means all rows, and one field with one value is a single equality test. One
 * field with several values ORs equality tests on that field, and several fields AND one test per
 * field, taking values by position. Each helper opens its own transaction, logs and swallows
 * exceptions, and stores the handle it opened in the db field.
 */
package com.welvitor.android.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvitor.android.manager.log.MyLog;

import java.util.Arrays;

public class DBBaseHelper extends SQLiteOpenHelper {

	private static final MyLog logger = MyLog.getLogger();
	private static final String DATABASE_NAME = "OSSMobile.db";
	private static final int DATABASE_VERSION = 2;
	// 登录账号保存表
	public static final String TABLE_LOGIN = "logininfo";
	public static final String TABLE_MESSAGE = "messagebox";
	public static final String TABLE_OSS = "table_oss";
	public static final String TABLE_PHOTO_UPLOAD_TASK = "photoUploadTask";

	public static final String CALENDAR_TASK = "task";
	public static final String CALENDAR_DELETED = "deleted";

	public static final String GIS_SEARCH_HISTORY = "gis_search_history";

	public static final String WORK_ORDER = "WorkOrder";
	public static final String WORK_ORDER_PHOTO = "WorkOrderPhoto";

	public static final String TABLE_IHOME_FUNCTION = "ihomefunction";

	private static final String TAG = "DBHelper";

	/**
	 * Last handle fetched by a helper method, overwritten on each call; onCreate and onUpgrade use
	 * the handle passed to them instead.
	 */
	SQLiteDatabase db = null;

	public DBBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 开启事务
		db.beginTransaction();
		// Every statement uses IF NOT EXISTS, so a table already present is left as is. An
		// exception skips setTransactionSuccessful, so endTransaction rolls back all tables
		// created here.
		try {
			String sql = "create table if not exists table_oss("
					+ "FunID text,FunName text,"
					+ "iconSrc text,icon blob,"
					+ "linkUrl text,"
					+ "hscreen Integer,hcellX Integer, hcellY Integer,hspanX Integer,hspanY Integer,"
					+ "vscreen Integer,vcellX Integer, vcellY Integer,vspanX Integer, vspanY Integer)";
			db.execSQL(sql);

			String tableLoginInfo = "CREATE TABLE IF NOT EXISTS logininfo ("
					+ "ID INTEGER PRIMARY KEY , "
					+ " account TEXT, "
					+ " password TEXT, "
					+ " createtime TEXT)";
			db.execSQL(tableLoginInfo);

			String table_calendar_task = "CREATE TABLE IF NOT EXISTS [task] ("
					+ "  [_id] INTEGER PRIMARY KEY NOT NULL,  "
					+ " [Title] NCHAR(20),  "
					+ " [Type] INTEGER DEFAULT (0),  "
					+ " [Place] NCHAR(20),  "
					+ " [Description] NCHAR(20),  "
					+ " [BeginTime] DATETIME NOT NULL,  "
					+ " [EndTime] DATETIME NOT NULL,  "
					+ " [RemindType] INTEGER DEFAULT (0),  "
					+ " [Remind] INTEGER DEFAULT (0),  "
					+ " [RepetType] INTEGER NOT NULL DEFAULT (0),  "
					+ " [Interval] INTEGER NOT NULL DEFAULT (0),  "
					+ " [WeekDetail] INTEGER,  "
					+ " [MonthDetail] INTEGER,  "
					+ " [EndType] INTEGER DEFAULT (0),  "
					+ " [RepetTimes] INTEGER DEFAULT (0),  "
					+ " [EndDate] DATE);";

			String table_calendar_deleted = "CREATE TABLE IF NOT EXISTS [deleted] ("
					+ "  [TaskID] INTEGER PRIMARY KEY NOT NULL,  "
					+ " [Date] DATE);";

			db.execSQL(table_calendar_task);
			db.execSQL(table_calendar_deleted);

			String tablePhotoTask = "CREATE TABLE IF NOT EXISTS photoUploadTask ("
					+ "ID INTEGER PRIMARY KEY , "
					+ " userid TEXT, "
					+ " name TEXT, "
					+ " accessnum TEXT, "
					+ " address TEXT, "
					+ " time TEXT, "
					+ " size TEXT, "
					+ " status TEXT, "
					+ " photopath TEXT, "
					+ " longitude TEXT, "
					+ " latitude TEXT, "
					+ " enterqueuetime TEXT, "
					+ " workordertype TEXT, "
					+ " mainsn TEXT) ";
			db.execSQL(tablePhotoTask);

			String table_gis_search_history = "CREATE TABLE IF NOT EXISTS [gis_search_history] ("
					+ "  [KeyWord] NCHAR(20) NOT NULL,  "
					+ " [SearchCount] INTEGER DEFAULT (1),  "
					+ " [LastSearchTime] DATETIME);";
			db.execSQL(table_gis_search_history);

			String table_workOrder = "CREATE TABLE IF NOT EXISTS [WorkOrder] ("
					+ "  [ID] CHAR(20) PRIMARY KEY NOT NULL,  "
					+ " [Consumable] CHAR(100),  " + " [Serial] CHAR(100));";
			String table_workOrderPhoto = "CREATE TABLE IF NOT EXISTS [WorkOrderPhoto] ("
					+ "  [WorkOrderID] CHAR(20) NOT NULL,  "
					+ " [Type] INTEGER NOT NULL ,  "
					+ " [Description] NCHAR(100), "
					+ " [FileName] CHAR(50));";
			db.execSQL(table_workOrder);
			db.execSQL(table_workOrderPhoto);

			String table_message = "CREATE TABLE IF NOT EXISTS messagebox ("
					+ "  [_id] INTEGER PRIMARY KEY AUTOINCREMENT," + " [UserId] CHAR(50),"
					+ " [Message] NCHAR(500),"
					+ " [ReceiveTime] DATETIME " + ")";
			db.execSQL(table_message);

			String table_ihome_function = "CREATE TABLE IF NOT EXISTS [ihomefunction] ("
					+ "  [key] CHAR(20) PRIMARY KEY NOT NULL,  "
					+ " [title] NCHAR(20),  "
					+ " [selected] BOOL DEFAULT (0), [id] INTEGER DEFAULT (0));";
			db.execSQL(table_ihome_function);

			logger.e("db create success");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("db create fail" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Whatever oldVersion is, only ihomefunction is created, with the same definition as in
	 * onCreate; other tables are not touched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String table_ihome_function = "CREATE TABLE IF NOT EXISTS [ihomefunction] ("
				+ "  [key] CHAR(20) PRIMARY KEY NOT NULL,  "
				+ " [title] NCHAR(20),  "
				+ " [selected] BOOL DEFAULT (0), [id] INTEGER DEFAULT (0));";
		db.execSQL(table_ihome_function);
	}

	/**
	 * Each call fetches the writable database and wraps the single insert in its own transaction;
	 * exceptions are logged and dropped, so the caller gets no failure signal.
	 */
	public void insert(String table, ContentValues values) {

		db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			db.insert(table, null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {

			logger.e(":insert fail" + e.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * When str_fields is non-null, str_vals must be non-null too. For several fields, values are
	 * taken by position up to the field count.
	 */
	public void delete(String table, String[] str_fields, String[] str_vals) {
		db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			// A null field array deletes every row of the table.
			if (str_fields == null) {
				db.delete(table, null, null);
				logger.e("delete " + table + "  success");
			} else {
				if (str_fields.length == 1) {
					if (str_vals.length == 1) {
						db.delete(table,
								str_fields[0] + " = ?",
								str_vals);
						logger.e("::delete: " + table + "Delete Success!");
					} else {
						// For example, fields {"id"} with values {"1","2"} runs delete from T
						// where id = ? or id = ? with arguments 1 and 2. Table and field names are
						// concatenated, and only the values are bound.
						db.execSQL(del_SQL(table,
								createSQL(str_fields, str_vals,
										str_vals.length)),
								bindArgs(str_vals, str_vals.length));
						logger.e("::delete: " + table + "Delete Success!");
					}
				} else {
					db.execSQL(del_SQL(table, createSQL(str_fields, str_vals,
							str_fields.length)),
							bindArgs(str_vals, str_fields.length));
					logger.e("::delete: " + table + "Delete Success!");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("::delete: " + table + "Delete Error!" + e.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	// 生成带占位符的条件语句，单字段时用 or 连接，多字段时用 and 连接
	private String createSQL(String[] str_fields, String[] str_vals, int counts) {
		// For example, fields {"a","b"} with counts 2 gives " a = ? and b = ?", and field {"a"}
		// with counts 3 gives " a = ? or a = ? or a = ?". A counts of 0 yields just a space.
		StringBuffer str_sql = new StringBuffer(" ");
		if (str_fields.length == 1) {
			for (int i = 0; i < counts; i++) {
				str_sql.append(str_fields[0] + " = ?");
				if (i < (counts - 1))
					str_sql.append(" or ");
			}
		} else {
			for (int i = 0; i < counts; i++) {
				str_sql.append(str_fields[i] + " = ?");
				if (i < (counts - 1))
					str_sql.append(" and ");
			}
		}
		return str_sql.toString();
	}

	// 取出与占位符数量一致的参数值
	private String[] bindArgs(String[] str_vals, int counts) {
		// copyOf truncates to counts, or pads with nulls when str_vals is shorter.
		return Arrays.copyOf(str_vals, counts);
	}

	/**
	 * Wraps the condition into a full delete statement for execSQL; the table name is
	 * concatenated, not bound.
	 */
	private String del_SQL(String table, String str_sql) {

		StringBuffer sbf = new StringBuffer("delete from " + table + " where "
				+ str_sql);
		return sbf.toString();
	}

	/**
	 * Returns null if the query throws; otherwise the caller owns the open Cursor and must close
	 * it. The where arguments follow the same scheme as delete.
	 */
	public Cursor query(String table, String[] str_fields, String[] str_vals,
			String[] colums, String order_clause) {
		Cursor cursor = null;
		db = this.getReadableDatabase();
		// The cursor fetches its rows when it is first moved or counted, which happens after this
		// transaction has ended.
		db.beginTransaction();

		try {
			if (str_fields == null) {
				cursor = db.query(table, colums, null, null, null, null,
						order_clause);
			} else {
				if (str_fields.length == 1) {
					if (str_vals.length == 1) {
						cursor = db.query(table, colums, str_fields[0] + "= ?",
								str_vals, null, null, order_clause);
					} else {
						cursor = db.query(table, colums, createSQL(str_fields,
								str_vals, str_vals.length),
								bindArgs(str_vals, str_vals.length), null, null,
								order_clause);
					}
				} else {
					cursor = db.query(table, colums, createSQL(str_fields,
							str_vals, str_fields.length),
							bindArgs(str_vals, str_fields.length), null, null,
							order_clause);

				}
			}

			logger.e("::query: " + table + "  success");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("::query: " + table + "query error --->>>"
					+ e.getMessage());
		} finally {
			db.endTransaction();
		}

		return cursor;
	}

	/**
	 * where_fields and where_vals follow the same scheme as delete; a null where_fields updates
	 * every row.
	 */
	public void update(String table, ContentValues values,
			String[] where_fields, String[] where_vals) {

		db = this.getWritableDatabase();
		db.beginTransaction();

		try {
			if (where_fields == null) {
				db.update(table, values, null, null);
			} else {
				if (where_fields.length == 1) {
					if (where_vals.length == 1) {
						db.update(table,
								values,
								where_fields[0] + "=?",
								where_vals);
					} else {
						db.update(table, values,
								this.createSQL(where_fields, where_vals,
										where_vals.length),
								bindArgs(where_vals, where_vals.length));
					}
				} else {
					db.update(table, values, this.createSQL(where_fields,
							where_vals, where_fields.length),
							bindArgs(where_vals, where_fields.length));
				}
			}

			logger.e("::update: " + table + "Update Success!");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("::update: " + table + "update error-->>" + e.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns null on failure; selectionArgs bind the ? placeholders in sql in order.
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		db = this.getReadableDatabase();
		db.beginTransaction();
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logger.e("query error --->>>" + e.getMessage());
		} finally {
			db.endTransaction();
		}
		return cursor;
	}

	// 需要关闭数据库
	public void closeDatabase() {
		// Closes the database this helper opened, which also invalidates the handle kept in the db
		// field.
		try {
			this.close();
		} catch (Exception e) {
			logger.e("closeDatabase close fail-->>" + e.getMessage());
		}
	}

	/**
	 * Closes a handle passed in, ignoring null or already closed ones; errors are only logged.
	 */
	public void close(SQLiteDatabase db) {

		try {
			if (null != db && db.isOpen()) {
				db.close();
			}
		} catch (Exception e) {
			logger.e("close fail--->>" + e.getMessage());
		}

	}

}
