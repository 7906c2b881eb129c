package com.welvitor.android.manager.util;

import com.welvitor.android.manager.log.MyLog;

import java.io.File;

public class FileUtil {

	/**
	 * 为解决 删除文件，先调用delete()而后wait()的问题，所以做此工具方法
	 * 
	 */
	public static boolean forceDeleteFile(File file) {
		// Delete is attempted up to eleven times. After each failure the method waits up to 200 ms
		// on the file's monitor before trying again.
		boolean result = file.delete();
		int tryCount = 0;
		try {
			while (!result && tryCount++ < 10) {
				synchronized (file) {
					file.wait(200);
				}
				result = file.delete();
			}
			return result;
		} catch (InterruptedException e) {
			MyLog.getLogger().e( e.getLocalizedMessage());
			while (!result && tryCount++ < 10) {
				result = file.delete();
			}
			MyLog.getLogger().v( "tryCount = " + tryCount);
			return result;
		}
	}
}
