/*
 * Shows the back camera's preview on this view's surface, rotated to portrait. Surface callbacks
 * drive the life cycle: surfaceCreated marks the surface ready and opens the camera, and
 * surfaceDestroyed closes it. takePicture asks for a single preview frame and converts it with
 * upright(), turning NV21 into ARGB and rotating it a quarter turn. The result goes to the
 * listener.
 */
package com.selvizo.common.ui.view.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selvizo.common.ui.view.camera.listener.WaterImageListener;
import com.socks.library.KLog;

import java.io.IOException;

/**
 * The back camera's preview, upright, while the view's surface lives (or until stop); takePicture
 * hands over the next preview frame as an upright picture.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    /**
     * start() refuses to open the camera until this is true, because the preview needs a live
     * surface to draw on.
     */
    private boolean surfaceReady;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void start() {
        // This guard makes start() safe to call repeatedly. It is also a no-op before the surface
        // exists, and surfaceCreated starts the camera later.
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            KLog.e(e);
            stop();
        }
    }

    public void stop() {
        if (camera != null) {
            // The preview callback is cleared before release, so no frame is delivered to a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The next preview frame, turned upright; nothing while the camera is stopped.
     */
    public void takePicture(WaterImageListener listener) {
        if (camera == null) {
            return;
        }
        // The preview size is read now and captured by the lambda, so the frame is decoded at the
        // size it was produced with.
        Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setOneShotPreviewCallback((data, c) -> listener.Success(upright(data, size.width, size.height)));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stop();
    }

    /**
     * An NV21 frame (landscape, as the sensor gives it) as ARGB, turned a quarter clockwise.
     */
    private static Bitmap upright(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = (nv21[y * width + x] & 0xff) - 16;
                // NV21 stores its chroma after the width*height luma bytes, as interleaved V,U
                // pairs, with one pair per 2x2 block. Halving y and rounding x down to an even
                // number finds the pair.
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int c = 1192 * Math.max(lum, 0);
                int r = clamp(c + 1634 * v);
                int g = clamp(c - 833 * v - 400 * u);
                int b = clamp(c + 2066 * u);
                // Pixel (x, y) of the landscape frame goes to column height-1-y, row x, of a
                // picture that is height pixels wide. This is a quarter turn clockwise. For
                // example, with width 4 and height 2, pixel (0,0) lands at index 1, which is the
                // top-right corner.
                argb[x * height + (height - 1 - y)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, height, width, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int value) {
        // The value is held to 0..262143 and then shifted right by 10, giving a colour channel
        // from 0 to 255.
        return Math.min(Math.max(value, 0), 262143) >> 10;
    }
}
