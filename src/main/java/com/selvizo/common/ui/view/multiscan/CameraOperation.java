package com.selvizo.common.ui.view.multiscan;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of MultiScanActivity: opened onto the screen's surface with a preview near
 * 1920x1080, it hands single preview frames (NV21) to MultiScanHandler on request.
 */
public class CameraOperation {

    /**
     * Receives one preview frame and its size.
     */
    interface FrameCallback {
        void onFrame(byte[] data, int width, int height);
    }

    private Camera camera;

    public synchronized void open(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera not available", e);
        }
        if (camera == null) {
            throw new IOException("no back camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width * size.height - 1920 * 1080) < Math.abs(best.width * best.height - 1920 * 1080)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public synchronized void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Asks for the next preview frame; nothing comes while the camera is closed.
     */
    synchronized void callbackFrame(FrameCallback callback) {
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setOneShotPreviewCallback((data, c) -> callback.onFrame(data, size.width, size.height));
    }
}
