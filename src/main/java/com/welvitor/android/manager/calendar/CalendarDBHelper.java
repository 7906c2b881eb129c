/*
 * Reads and writes personal tasks through DBBaseHelper, opening a helper for each call and closing
 * it afterwards. values and read map Task objects to rows and back. Times are stored as text in
 * the TIME pattern, so the BeginTime and EndTime comparisons and the ordering in SQL are text
 * comparisons that follow time order. getTasks also fills each task's list of deleted days from
 * the second table.
 */
package com.welvitor.android.manager.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvitor.android.OSSApplication;
import com.welvitor.android.manager.DBModel.DBBaseHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The personal tasks in OSSMobile.db: table task (one row a task, its repeat and reminder) and
 * table deleted (a day taken out of a task's repeats). Times are kept as "yyyy-MM-dd HH:mm:ss".
 */
public class CalendarDBHelper {

    /**
     * Fixed-width and zero-padded with the largest unit first, so text order matches time order;
     * month 09 sorts before month 10 both as text and as time.
     */
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Created eagerly; the helper keeps no state between calls.
     */
    private static final CalendarDBHelper instance = new CalendarDBHelper();

    private CalendarDBHelper() {
    }

    public static CalendarDBHelper getInstance() {
        return instance;
    }

    /**
     * The tasks that have a time between begin and end: those that start by the end and either
     * repeat or end after the begin, earliest first.
     */
    public List<Task> getTasks(Context context, Calendar begin, Calendar end) {
        List<Task> tasks = new ArrayList<Task>();
        DBBaseHelper db = new DBBaseHelper(context);
        try {
            // A task is in range if it begins no later than end and either repeats (RepetType not
            // 0) or has an EndTime no earlier than begin. Repeating tasks therefore come back
            // whatever their EndTime.
            Cursor c = db.rawQuery("select * from " + DBBaseHelper.CALENDAR_TASK
                    + " where BeginTime <= ? and (RepetType <> 0 or EndTime >= ?) order by BeginTime",
                    new String[] { format(end), format(begin) });
            if (c != null) {
                while (c.moveToNext()) {
                    tasks.add(read(c));
                }
                c.close();
            }
            // One extra query per task reads its deleted days; it runs after the task cursor is
            // closed.
            for (Task task : tasks) {
                task.deleted = new ArrayList<Calendar>();
                Cursor d = db.rawQuery("select Date from " + DBBaseHelper.CALENDAR_DELETED + " where TaskID = ?",
                        new String[] { String.valueOf(task.id) });
                if (d != null) {
                    while (d.moveToNext()) {
                        task.deleted.add(parse(d.getString(0)));
                    }
                    d.close();
                }
            }
        } finally {
            // The database is closed even when a query or read throws.
            db.closeDatabase();
        }
        return tasks;
    }

    /** Stores a new task and returns its id. */
    public int insertTask(Context context, Task task) {
        DBBaseHelper db = new DBBaseHelper(context);
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that
            // value is narrowed to int here.
            return (int) db.getWritableDatabase().insert(DBBaseHelper.CALENDAR_TASK, null, values(task));
        } finally {
            db.closeDatabase();
        }
    }

    public void updateTask(Context context, Task task) {
        DBBaseHelper db = new DBBaseHelper(context);
        // The row is matched by _id, and every column in values is rewritten.
        db.update(DBBaseHelper.CALENDAR_TASK, values(task), new String[] { "_id" },
                new String[] { String.valueOf(task.id) });
        db.closeDatabase();
    }

    /** Removes the task and the days taken out of its repeats. */
    public void delTask(Context context, Task task) {
        DBBaseHelper db = new DBBaseHelper(context);
        db.delete(DBBaseHelper.CALENDAR_TASK, new String[] { "_id" }, new String[] { String.valueOf(task.id) });
        // Deleted days are keyed by TaskID, so both tables are cleared for this task.
        db.delete(DBBaseHelper.CALENDAR_DELETED, new String[] { "TaskID" }, new String[] { String.valueOf(task.id) });
        db.closeDatabase();
    }

    public boolean isTaskExist(int id) {
        // This uses the application context, so callers need not pass one.
        DBBaseHelper db = new DBBaseHelper(OSSApplication.context);
        try {
            Cursor c = db.rawQuery("select 1 from " + DBBaseHelper.CALENDAR_TASK + " where _id = ?",
                    new String[] { String.valueOf(id) });
            // moveToFirst is true only when at least one row matched the id.
            boolean exists = c != null && c.moveToFirst();
            if (c != null) {
                c.close();
            }
            return exists;
        } finally {
            db.closeDatabase();
        }
    }

    /**
     * All fifteen columns are written, so a task is always stored in full; the three Calendar
     * fields are saved as TIME text.
     */
    private static ContentValues values(Task task) {
        ContentValues v = new ContentValues();
        v.put("Title", task.title);
        v.put("Type", task.type);
        v.put("Place", task.place);
        v.put("Description", task.description);
        v.put("BeginTime", format(task.beginTime));
        v.put("EndTime", format(task.endTime));
        v.put("RemindType", task.remindType);
        v.put("Remind", task.remind);
        // The repeat fields are written through getters, while the other fields are read directly.
        v.put("RepetType", task.getRepetType());
        v.put("Interval", task.getInterval());
        v.put("WeekDetail", task.weekDetail);
        v.put("MonthDetail", task.getMonthDetail());
        v.put("EndType", task.getEndType());
        v.put("RepetTimes", task.getRepetTimes());
        v.put("EndDate", format(task.endDate));
        return v;
    }

    /**
     * Columns are looked up by name with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException.
     */
    private static Task read(Cursor c) {
        Task task = new Task();
        task.id = c.getInt(c.getColumnIndexOrThrow("_id"));
        task.title = c.getString(c.getColumnIndexOrThrow("Title"));
        task.type = c.getInt(c.getColumnIndexOrThrow("Type"));
        task.place = c.getString(c.getColumnIndexOrThrow("Place"));
        task.description = c.getString(c.getColumnIndexOrThrow("Description"));
        // setTime copies the parsed instant into the Calendar the Task already holds rather than
        // replacing that object.
        task.beginTime.setTime(parse(c.getString(c.getColumnIndexOrThrow("BeginTime"))).getTime());
        task.endTime.setTime(parse(c.getString(c.getColumnIndexOrThrow("EndTime"))).getTime());
        task.remindType = c.getInt(c.getColumnIndexOrThrow("RemindType"));
        task.remind = c.getInt(c.getColumnIndexOrThrow("Remind"));
        task.weekDetail = c.getInt(c.getColumnIndexOrThrow("WeekDetail"));
        task.endDate.setTime(parse(c.getString(c.getColumnIndexOrThrow("EndDate"))).getTime());
        // the begin time first: the repeat setters count the repeats from it
        task.setRepetType(c.getInt(c.getColumnIndexOrThrow("RepetType")));
        task.setInterval(c.getInt(c.getColumnIndexOrThrow("Interval")));
        task.setMonthDetail(c.getInt(c.getColumnIndexOrThrow("MonthDetail")));
        task.setRepetTimes(c.getInt(c.getColumnIndexOrThrow("RepetTimes")));
        task.setEndType(c.getInt(c.getColumnIndexOrThrow("EndType")));
        return task;
    }

    private static String format(Calendar cal) {
        // SimpleDateFormat is not thread-safe, so each call builds its own with the default time
        // zone.
        return new SimpleDateFormat(TIME).format(cal.getTime());
    }

    /**
     * Never returns null: null text, or text that does not match TIME, gives the current time.
     */
    private static Calendar parse(String text) {
        Calendar cal = Calendar.getInstance();
        try {
            if (text != null) {
                cal.setTime(new SimpleDateFormat(TIME).parse(text));
            }
        } catch (ParseException e) {
            // an unreadable time stays now
        }
        return cal;
    }
}
