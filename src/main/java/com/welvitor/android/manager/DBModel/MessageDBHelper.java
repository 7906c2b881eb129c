/*
 * Keeps received message bodies in the messagebox table through a lazily created DBBaseHelper, and
 * every operation runs under the static Lockobj. insert tags each message with the current user id
 * from the DataSource singleton and with the time of receipt. getAllMessages reads back one user's
 * messages with the newest first. delFromDB removes a message by the _id string that
 * getAllMessages filled in, so entities passed for deletion should come from that read.
 */
package com.welvitor.android.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvitor.android.manager.config.DataSource;
import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.message.MessageEntity;
import com.welvitor.android.manager.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class MessageDBHelper {
    private DBBaseHelper db = null;

    private static final String TAG = "MessageDBHelper";
    private static Object Lockobj = new Object();
    private static final String _ID = "_id";
    private static final String Message = "Message";
    private static final String UserId = "UserId";
    private static final String ReceiveTime = "ReceiveTime";

    /**
     * Read at insert time, so each message is filed under whichever user id DataSource holds when
     * it arrives, not under an id supplied by the caller.
     */
    private DataSource mDataSource = DataSource.getInstance();

    public void iniMessageDBhelper(Context context) {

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
     * A null body is dropped silently: nothing is written and nothing is logged.
     */
    public void insert(Context context, String messagebody) {

        if (messagebody == null) {
            return;
        } else {
            iniMessageDBhelper(context);
            synchronized (Lockobj) {
                ContentValues values = new ContentValues();
                values.put(UserId, mDataSource.getSuserId());
                values.put(Message, messagebody);
                values.put(ReceiveTime, Utilities.currentTime());
                MyLog.getLogger().e(
                        "::insert-->>" + "currentTime"
                                + Utilities.currentTime());
                db.insert("messagebox", values);
                MyLog.getLogger().e("message save success");
            }
        }
    }

    public List<MessageEntity> getAllMessages(Context context, String uid) {
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        iniMessageDBhelper(context);
        synchronized (Lockobj) {
            // The last argument is an SQL ordering clause, so ReceiveTime descending puts the most
            // recent message first in the list.
            Cursor cursor = db.query("messagebox",
                    new String[] { UserId }, new String[] { uid }, null,
                    ReceiveTime + " desc");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // An exception while reading rows is caught here, and the returned list keeps
                    // whatever rows were added before it.
                    try {
                        cursor.moveToFirst();
                        do {
                            MessageEntity message = new MessageEntity();
                            message._ID = cursor.getString

                            (cursor.getColumnIndex(_ID));
                            message.Messagebody = cursor.getString

                            (cursor.getColumnIndex(Message));
                            message.receiveTime = cursor.getString

                            (cursor.getColumnIndex(ReceiveTime));
                            list.add(message);
                        } while (cursor.moveToNext());
                    } catch (Exception e) {
                    }
                }
                cursor.close();
            }
            return list;
        }
    }

    /**
     * Deletes by _id, the row key read from the _id column; the entity's other fields play no
     * part.
     */
    public void delFromDB(Context context, MessageEntity message) {
        if (null != message) {
            iniMessageDBhelper(context);
            synchronized (Lockobj) {
                MyLog.getLogger().e("delFromDB-->>" + message._ID);
                db.delete("messagebox", new String[] { _ID },
                        new String[] { message._ID });
            }

        }
    }
}
