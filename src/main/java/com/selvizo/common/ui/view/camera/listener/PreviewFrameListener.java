/*
 * Callback that receives each raw preview frame together with its source Camera.
 */
package com.selvizo.common.ui.view.camera.listener;

import android.hardware.Camera;

/**
 * @Description  相机 数据监听器
 */
public interface PreviewFrameListener {
    void onPreviewFrameListener(byte[] arr, Camera camera);
}
