/*
 * Stores saved login accounts in the logininfo table through a lazily created DBBaseHelper. Each
 * public operation first calls iniLoginDBhelper with the caller's context, then runs its query or
 * write while holding the class-wide Lockobj. The account value is the key for lookups, updates
 * and deletes, and insert and update both stamp createtime with Utilities.currentTime().
 * getAllAccount turns every row into a User of account and password. closeDB closes the helper's
 * database but keeps the same DBBaseHelper instance for later calls.
 */
package com.welvitor.android.manager.DBModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvitor.android.manager.log.MyLog;
import com.welvitor.android.manager.login.User;
import com.welvitor.android.manager.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class LoginInfoDBHelper {
    
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String CREATETIME = "createtime";
    private static final String LOGININFO = "logininfo";
    private DBBaseHelper db = null;

    private static final String TAG = "LoginInfoDBHelper";
    /**
     * Static, so operations are serialized across every LoginInfoDBHelper instance, even though
     * each instance owns its own db field.
     */
    private static Object Lockobj = new Object();

    /**
     * Creates the DBBaseHelper only once per instance, and later calls reuse it whatever context
     * they pass. A null context on that first call ends the app process instead.
     */
    public void iniLoginDBhelper(Context context) {

        if (db == null) {
            if(null == context)
            {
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
     * 功能:检测用户是否存在
     * 参数:account
     * 返回值:是否存在
     * */
    public boolean isExist(Context context, String account) {
        boolean flag = false;
        if (null == account) {
            MyLog.getLogger().e("::isExist: the account is null.");
            return flag;
        }
        iniLoginDBhelper(context);
        synchronized (Lockobj) {
            // The account column and its value are passed as a matching pair, so the row count
            // tells whether any stored row carries this account.
            Cursor cursor = db.query(LOGININFO,
                    new String[] {ACCOUNT },
                    new String[] {account}, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    flag = true;
                }
            }
            cursor.close();
            return flag;
        }

    }

    /**
     * 
     * 功能:插入一条用户记录
     * 参数:account, pwd
     * */
    public void insert(Context context, String account,String pwd) {
        if (account == null || pwd == null) {
            return;
        } else {
            iniLoginDBhelper(context);
            synchronized (Lockobj) {
                ContentValues values = new ContentValues();
                values.put(ACCOUNT, account);
                values.put(PASSWORD, pwd);
                values.put(CREATETIME, Utilities.currentTime());
                MyLog.getLogger().e("::insert-->>" + "currentTime" + Utilities.currentTime());
                db.insert(LOGININFO, values);
            }
        }
    }

    /**
     * 
     * 功能:获取所有账号列表
     * */
    public List<User> getAllAccount(Context context) {
        List<User> contactList = new ArrayList<User>();
        iniLoginDBhelper(context);
        synchronized (Lockobj) {
            Cursor cursor = db.query(LOGININFO, null, null,
                    null, null);
            User user = null;
            if (cursor != null) {
                // The count check guards the do-while: on an empty cursor moveToFirst has no row
                // to land on, and reading columns would fail.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do{
                        String account = cursor.getString(cursor.getColumnIndex(ACCOUNT));
                        String password  = cursor.getString(cursor.getColumnIndex(PASSWORD));
                        user = new User(account,password);
                        contactList.add(user);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            return contactList;
        }

    }

    /**
     * 
     * 功能:更新密码
     * 参数:account, pwd
     * */
    public void update(Context context, String account,String pwd) {

        if (account == null || pwd == null) {
            return;
        } else {
            iniLoginDBhelper(context);
            synchronized (Lockobj) {
                ContentValues values = new ContentValues();
                values.put(ACCOUNT, account);
                values.put(PASSWORD, pwd);
                // Update rewrites createtime as well, so the stored time reflects the last
                // password change rather than the first save.
                values.put(CREATETIME, Utilities.currentTime());
                MyLog.getLogger().e("::update-->>" + "currentTime:" + Utilities.currentTime());
                db.update(LOGININFO, values, new String[] { ACCOUNT },
                        new String[] {account });
            }
        }
    }

    /**
     * 
     * 功能:删除用户记录
     * 参数:account
     * */
    public void delete(Context context, String account) {

        if (account == null) {
            return;
        } else {
            iniLoginDBhelper(context);
            synchronized (Lockobj) {
                // Rows are matched on account alone, and a null account returns early above, so it
                // never reaches the database.
                db.delete(LOGININFO, new String[] { ACCOUNT },
                        new String[] { account });
            }
        }
    }
}
