/*
 * Reports whether external storage is mounted. It returns true only for the MEDIA_MOUNTED state,
 * so a read-only mount returns false.
 */
package com.welvitor.android.manager.util;

public class StorageManager {

	/**
	 * 判断手机是否存在外部存储
	 */
	public static boolean hasStorage() {
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	};

}
