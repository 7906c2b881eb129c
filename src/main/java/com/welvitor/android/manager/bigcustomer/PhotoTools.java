/*
 * Helpers for order photos: one chooses a storage directory for a given photo type, the other
 * builds a time-based file name.
 */
package com.welvitor.android.manager.bigcustomer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhotoTools {

	private static final String TAG = "PhotoTools";

	/**
	 * 优先选择SD卡内存建立目录，如果失败则建立到本地文件系统
	 * 
	 * @param context
	 * @param type 存放照片的目录
	 * @return 照片路径
	 */
	public static String getPhotoPath(Context context, String type) {
		File mDir = null;
		File mExtraDir = null;
		String path = Environment.getExternalStorageDirectory().getPath();
		mExtraDir = new File(path + "/Ioperate_pictures/" + type);

		String msdStatus = Environment.getExternalStorageState();

		// The external directory is created only while storage is mounted. mkdirs reports failure
		// by returning false, so the catch covers only thrown errors such as a security exception.
		if (msdStatus.equals(Environment.MEDIA_MOUNTED)) {
			if (!mExtraDir.exists()) {
				try {
					mExtraDir.mkdirs();

				} catch (Exception e) {
					Log.e(TAG, "Make dir error path = " + mExtraDir.getPath()
							+ "   " + e.toString());
				}
			}
		}

		// The internal directory is created on every call, even when the external one is usable.
		File mPhoneDir = new File(
				context.getFilesDir().getPath() + "/Ioperate_pictures/" + type);
		if (!mPhoneDir.exists()) {
			try {
				mPhoneDir.mkdirs();

			} catch (Exception e) {
				Log.e(TAG, "Make dir error path = " + mPhoneDir.getPath()
						+ "   " + e.toString());
			}
		}

		// The external directory wins whenever it exists; null is returned when neither directory
		// exists.
		if (mExtraDir.exists()) {
			mDir = mExtraDir;
		} else if (mPhoneDir.exists()) {
			Log.e(TAG, "Can not create dir in SD card, so crate it in phone filesystem");
			mDir = mPhoneDir;
		}

		String localPath = null;

		if (mDir != null) {
			if (!mDir.exists()) {
				Log.e(TAG, "Can not create dir!!!");
			}
			localPath = mDir.getAbsolutePath();
		}

		return localPath;
	}

	/**
	 * 利用当前系统时间，生成照片名
	 * 
	 * @return 照片名yyyyMMdd-HHmmssSS.jpg
	 */
	public static String createPhotoName() {
		// "SS" pads the milliseconds to at least two digits, so 7 ms gives "07" and 123 ms gives
		// "123". Two calls in the same millisecond return the same name.
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd-HHmmssSS");
		Calendar cal = Calendar.getInstance();
		return formater.format(cal.getTime()) + ".jpg";
	}
}
