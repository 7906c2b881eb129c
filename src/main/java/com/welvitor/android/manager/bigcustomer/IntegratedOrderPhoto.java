/*
 * Holds one photo attached to an order: the image as a Drawable and a Bitmap, a description, a
 * file name, and a type code that getTypeStr maps to a display label.
 */
package com.welvitor.android.manager.bigcustomer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class IntegratedOrderPhoto {
	
	private Drawable mPhoto;
	private Bitmap mBitmap;
	private String mDescription;
	private String mFileName;
	private String mType = "";
	
	public void setPhoto(Drawable mPhoto) {
		this.mPhoto = mPhoto;
	}
	
	public Drawable getPhoto() {
		return mPhoto;
	}
	
	/**
	 * Replacing the bitmap recycles the old one, so nothing else may still draw it. Passing the
	 * same instance again does nothing, and passing null recycles and clears it.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (mBitmap!=bitmap) {
			if (null!=mBitmap) {
				mBitmap.recycle();
			}
			mBitmap = bitmap;
		}
	}
	
	public Bitmap getBitmap() {
		
		return mBitmap;
	}

	public void setDescription(String desc) {
		mDescription = desc;
	}
	
	public String getDescription() {
		return mDescription;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}
	
	public String getFileName() {
		return mFileName;
	}

	public String getType() {
		return mType;
	}
	
	public void setType(String type) {
		mType = type;
	}
	
	/**
	 * Any code other than the three listed gives an empty string; mType must stay non-null because
	 * equals is called on it.
	 */
	public String getTypeStr() {
		return mType.equals("terminal_photo") ? "终端照片" :
			mType.equals("line_photo") ? "走线照片" :
				mType.equals("connect_fiber_photo") ? "跳纤照片" : "";
	}
}
