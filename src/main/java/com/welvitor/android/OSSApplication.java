/*
 * At process start, stores the application context in a static field and makes sure the app
 * database file exists. If the file is missing, it creates the databases directory and copies a
 * bundled raw resource into OSSMobile.db. That is the same file name DBBaseHelper opens, so the
 * helper finds the copied file instead of an empty one.
 */
package com.welvitor.android;

import android.app.Application;
import android.content.Context;

import com.welvitor.android.manager.log.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class OSSApplication extends Application {

	private static final String TAG = "OSSApplication";
	public static Context context;
	private static final String DATABASE_NAME = "OSSMobile.db";

	public void onCreate() {
		
		context = getApplicationContext();

		initDB();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

    private void initDB() {

        // The parent of getFilesDir is the app data directory, so the path becomes that directory
        // plus /databases, the default database location.
        File dataBaseFile = this.getFilesDir().getParentFile();
        String dataBasePath = dataBaseFile.getPath() + "/databases";
        File dataBaseDir = new File(dataBasePath);
        File db = new File(dataBasePath + "/" + DATABASE_NAME);
        if (!db.exists()) {
            // 创建一个新的DataBases
            try {
                dataBaseDir.mkdirs();// 创建一个数据库保存路径“data/data/com.*.*/databases”
                // Even if creating the empty file fails, the copy below is still attempted, and
                // FileOutputStream creates the file itself.
                boolean ret = db.createNewFile();
                if (!ret) {
					MyLog.getLogger().e("Create DataBase File: " + db.getPath() + "  Fail!!!");
                }
            } catch (Exception e) {
				MyLog.getLogger().e("Cant not create DataBase File " + e.toString());
            }
            // 获取资源文件,copy到数据库目录
            InputStream is = null;
            FileOutputStream fos = null;
            try {
				is = this.getResources().openRawResource(
						R.raw.ossmobile);
                // Opened without append, so the copy starts at offset zero.
                fos = new FileOutputStream(db, false);
				byte[] buffer = new byte[8192];
                int count = 0;
				// 开始copy
                while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
                }
			} catch (Exception e) {
				MyLog.getLogger().e("Copy File fail  " + e.toString());
				// A failed copy removes the file, so the exists check triggers a fresh copy on the
				// next start.
				db.delete();
			} finally {
				// Each stream is closed in its own try, so a failure closing one still lets the
				// other close.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					MyLog.getLogger().e("Close File fail  " + e.toString());
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					MyLog.getLogger().e("Close File fail  " + e.toString());
				}
			}
        }

    }

}
