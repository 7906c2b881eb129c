/*
 * Holds one work-order photo: a type code, a Drawable, a Bitmap, a description and a file name.
 * getTypeStr turns the type code into a display label, and setBitmap takes ownership of bitmaps by
 * recycling the one it replaces.
 */
package com.welvitor.android.manager.workorder.complete;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class WorkOrderPhoto {
    
    // Type 
    public static final int PHOTO_TYPE_TERMINAL     = 10;
    public static final int PHOTO_TYPE_86PAD        = 11;
    public static final int PHOTO_TYPE_LINE         = 12;
    public static final int PHOTO_TYPE_SIGNATURE    = 13;
    public static final int PHOTO_TYPE_UNINSTALL    = 14;
    public static final int PHOTO_TYPE_OTHER        = 15;
    
    /**
     * Left at 0 until setType is called, and getTypeStr then gives the same label as
     * PHOTO_TYPE_OTHER.
     */
    private int mTypeID = 0;
    private Drawable mPhoto;
    private Bitmap mBitmap;
    private String mDescription;
    private String mFileName;
    
    
    /**
     * 设置照片类型
     * @param ID
     */
    public void setType(int ID) {
        mTypeID = ID;
    }
    /**
     * 获取照片类型
     * @return 照片类型
     */
    public int getType() {
        return mTypeID;
    }
    /**
     * 设置照片
     * @param Drawable
     */
    public void setPhoto(Drawable drawable) {
        mPhoto = drawable;
    }
    /**
     * 获取照片
     * @return 照片
     */
    public Drawable getPhoto() {
        return mPhoto;
    }
    /**
     * 设置照片(位图)
     * @param Bitmap（位图）
     */
    public void setBitmap(Bitmap bitmap) {
        // Setting the same bitmap again is a no-op, so a bitmap in use is never recycled by
        // mistake. Passing a different bitmap or null recycles the old one, and callers must not
        // use the old bitmap after that.
        if( mBitmap != bitmap ) {
            if( mBitmap != null ) {
                mBitmap.recycle();
            }
            mBitmap = bitmap;
        }
    }
    /**
     * 获取照片(位图)
     * @return Bitmap（位图）
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }
    /**
     * 设置照片描述
     * @param 照片描述
     */
    public void setDescription(String desc) {
        mDescription = desc;
    }
    /**
     * 获取照片描述
     * @return 照片描述
     */
    public String getDescription() {
        return mDescription;
    }
    /**
     * 设置照片文件名
     * @param 照片文件名
     */
    public void setFileName(String filename) {
        mFileName = filename;
    }
    /**
     * 获取照片文件名
     * @return 照片文件名
     */
    public String getFileName() {
        return mFileName;
    }
    /**
     * 根据照片类型ID得到照片类型名
     * @return 照片类型名
     */
    public String getTypeStr() {
        // This default also covers any unlisted code, for example 0 or 16.
        String ret = "其他照片";
        switch(mTypeID) {
        case PHOTO_TYPE_TERMINAL: 
            ret = "终端照片";
            break;
        case PHOTO_TYPE_86PAD: 
            ret = "86面板";
            break;
        case PHOTO_TYPE_LINE: 
            ret = "走线照片";
            break;
        case PHOTO_TYPE_SIGNATURE: 
            ret = "用户签字";
            break;
        case PHOTO_TYPE_UNINSTALL: 
            ret = "拆机照片";
            break;
        case PHOTO_TYPE_OTHER: 
            ret = "其他照片";
            break;
            
        }
        return ret;
    }
}
