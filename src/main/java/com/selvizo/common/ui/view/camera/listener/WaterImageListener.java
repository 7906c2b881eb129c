/*
 * Callback that passes a finished watermarked photo back as a Bitmap.
 */
package com.selvizo.common.ui.view.camera.listener;

import android.graphics.Bitmap;

/**
 * 拍照方法回调
 */
public interface WaterImageListener {
    void Success(Bitmap bitmap);
}
