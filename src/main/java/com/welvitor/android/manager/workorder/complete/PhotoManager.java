/*
 * Saves, loads, finds, deletes and creates JPEG photo files under an "Ioperate_pictures/complete"
 * folder. There are two copies of this folder, one on external storage and one in the app's
 * private files. Every operation tries the external folder first and falls back to the private
 * one. The constructor creates both folders, so each later method assumes they already exist and
 * only checks with exists().
 */
package com.welvitor.android.manager.workorder.complete;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhotoManager {
	
	private static final String TAG = "PhotoManager";
	
	/**
	 * External and private roots; every lookup tries mExtraDir first and then mPhoneDir.
	 */
	private File mPhoneDir, mExtraDir;
	
	private File mDir;//保存的主目录，如果有SD卡就设置为SD卡下的
	
	public PhotoManager(Context context) {
		String extraPath = Environment.getExternalStorageDirectory().getPath();
		mExtraDir = new File(extraPath + "/Ioperate_pictures/complete");
		//SD卡已挂载时创建目录
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED )) {
			// The external folder is only created when the card is mounted, so mExtraDir may not
			// exist and later calls then fall back to mPhoneDir.
			if (!mExtraDir.exists()) {
				try{
					mExtraDir.mkdirs();
				}catch (Exception e) {
					Log.e(TAG,"Make dir error path = " + mExtraDir.getPath() +"   "+e.toString());
				}
			}
		}
		mPhoneDir = new File(context.getFilesDir().getPath() + "/Ioperate_pictures/complete");
		if (!mPhoneDir.exists()) {
			try{
				mPhoneDir.mkdirs();
			}catch (Exception e) {
				Log.e(TAG,"Make dir error path = " + mPhoneDir.getPath() +"   "+e.toString());
			}
		}
		// Prefers external storage; if neither folder exists, mDir stays null.
		if (mExtraDir.exists()) {
			mDir = mExtraDir;
		}else if (mPhoneDir.exists()) {
			mDir = mPhoneDir;
			Log.e(TAG,"Can not create dir in SD card, so crate it in phone filesystem");
		}
		if (!mDir.exists()) {
			Log.e(TAG,"Can not create dir!!!");
		}
	}
	
	/**
	 * Does nothing unless there is a photo with a non-empty file name and a bitmap; a failed
	 * external write is retried in the private folder.
	 */
	public void wirte(WorkOrderPhoto photo) {
		if (photo != null && photo.getFileName() != null 
				&& !photo.getFileName().equals("")
				&&	photo.getBitmap() != null) {
			if (!writeToDir(photo, mExtraDir)) {
				writeToDir(photo, mPhoneDir);
			}
		}
	}
	
	/**
	 * Returns true only when the JPEG bytes were written and the stream closed; a missing dir or a
	 * failed create returns false, so the caller falls back.
	 */
	private boolean writeToDir(WorkOrderPhoto photo, File dir) {
		boolean ret = false;
		if (dir.exists()) {
			String fn = dir.getPath() + "/" + photo.getFileName();
			File file = new File(fn);
			// An existing file of the same name is reused and then overwritten by the stream
			// below.
			if (!file.exists()) {
				try {
					if (!file.createNewFile()) {
						Log.e(TAG,"Can not crate File: " + fn);
						return ret;
					}
				}
				catch (Exception e) {
					Log.e(TAG,"Can not crate File: " + fn + "  " + e.toString());
					return ret;
				}
			}
			Bitmap bitmap = photo.getBitmap();
			// The whole JPEG is built in memory at quality 100 before the file is opened.
			ByteArrayOutputStream ios = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ios);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				fos.write(ios.toByteArray());
				fos.close();
				// The success flag is set only after close, so a close failure still counts as a
				// failed write.
				ret = true;
			}
			catch (Exception e) {
				Log.e(TAG,"Can write to File: " + fn + "  " + e.toString());
			}
			finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.e(TAG,"Can not close File: " + fn + "  " + e.toString());
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns null when the file cannot be decoded from either folder.
	 */
	public Bitmap read(String fn) {
		Bitmap bitmap = readFromDir(fn, mExtraDir);
		if (bitmap == null) {
			bitmap = readFromDir(fn, mPhoneDir);
		}
		return bitmap;
	}
	
	private Bitmap readFromDir(String fn, File dir) {
		Bitmap bitmap = null;
		if (dir.exists()) {
			fn = dir.getPath() + "/" + fn;
			File file = new File(fn);
			if (file.exists()) {
				try {
					BitmapFactory.Options option = new BitmapFactory.Options();
					// A sample size of 4 decodes at a quarter of each dimension; a 2000x1600 image
					// loads as 500x400.
					option.inSampleSize = 4;
					bitmap = BitmapFactory.decodeFile(file.getPath(), option);
				} catch (Exception e) {
					Log.e(TAG,"Can read from File: " + file.getPath() + "  " + e.toString());
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns the external file if it exists, else the private one, else null.
	 */
	public File getFile(String fn) {
		File file = getFileFromDir(fn, mExtraDir);
		if (file == null) {
			file = getFileFromDir(fn, mPhoneDir);
		}
		return file;
	}
	
	private File getFileFromDir(String fn, File dir) {
		File file = null;
		if (!dir.exists()) return file;
		fn = dir.getPath() + "/" + fn;
		file = new File(fn);
		if (!file.exists()) {
			file = null;
		}
		return file;
	}
	
	/**
	 * Deletes the name from both folders, so no copy is left in either place.
	 */
	private void del(String fn) {
		delFromDir(fn, mExtraDir);
		delFromDir(fn, mPhoneDir);
	}
	
	private void delFromDir(String fn, File dir) {
		File f = new File(dir.getPath() + "/" + fn);
		if (f.exists()) {
			try {
				boolean b = f.delete();
				if (!b) {
					Log.e(TAG,"Can del File: " + f.getPath());
				}
			}
			catch (Exception e) {
				Log.e(TAG,"Can del File: " + f.getPath() + "  " + e.toString());
			}
		}
	}
	
	/**
	 * formatTime contains a '/', so the name is a date subfolder plus a time-based file, such as
	 * "<yyyyMMdd>/<HHmmssSS>.jpg".
	 */
	public File createFile() {
		String fn = formatTime() + ".jpg";
		File f = createFileInDir(mExtraDir, fn);
		// If the external file could not be created, the same relative name is tried in the
		// private folder.
		if (!f.exists()) {
			f = createFileInDir(mPhoneDir, fn);
		}
		return f;
	}
	
	private File createFileInDir(File dir, String fn) {
		File f = new File(dir.getPath() + "/" + fn);
		try {
			// mkdirs creates the date subfolder from formatTime before the file is created; errors
			// are only logged and the File is returned anyway.
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException e) {
			Log.e(TAG,"Create File fail : " + f.getPath());
		}
		return f;
	}
	
	/** 
	* 获取系统时间 格式为："yyyyMMdd/HHmmssSS"，日期部分作为子目录 
	*/  
	public static String formatTime(){  
	    // The slash is kept so that the date part becomes a folder when the string is used as a
	    // path.
	    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd/HHmmssSS");  
	    Calendar cal = Calendar.getInstance();  
	    return formater.format(cal.getTime());  
	}  
}
