/*
 * Scans for codes on a background HandlerThread and sends results back on the main looper. The
 * constructor starts a loop: it asks CameraOperation for one preview frame and decodes it on the
 * decode thread. If nothing is found, it asks for the next frame from the main thread. The first
 * frame with codes ends the loop, and the frame plus its results go to the activity. decodeAsyn
 * runs the same decoder on a picture file. quit() stops both paths.
 */
package com.selvizo.common.ui.view.multiscan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hms.ml.scan.HmsScan;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes for MultiScanActivity off the main thread (ZXing): the camera's preview frames one after
 * another until a frame holds codes, or a picture file. Every QR code or barcode of the image is
 * found, each with the rectangle it sits in.
 */
public class MultiScanHandler extends Handler {

    private final MultiScanActivity activity;
    private final CameraOperation cameraOperation;
    private final HandlerThread decodeThread = new HandlerThread("MultiScanDecode");
    private final Handler decodeHandler;
    /**
     * Checked on the main thread before any result reaches the activity, so a quit that races with
     * decoding hands the activity no more results or toasts.
     */
    private volatile boolean quit;

    public MultiScanHandler(MultiScanActivity activity, CameraOperation cameraOperation) {
        // The handler itself runs on the main looper, so the activity's show methods are called on
        // the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraOperation = cameraOperation;
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // The constructor starts scanning at once, so the camera must already be opened by
        // CameraOperation. Otherwise callbackFrame does nothing and the loop never begins.
        nextFrame();
    }

    /**
     * Decodes the picture at this path; when it holds no code the user is told so.
     */
    public void decodeAsyn(String path) {
        decodeHandler.post(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            HmsScan[] results = new HmsScan[0];
            if (bitmap != null) {
                // Reading the whole bitmap as ARGB ints allows RGBLuminanceSource to build its own
                // brightness values from them.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                results = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            }
            // This is copied into a final variable, because the lambda below cannot capture the
            // reassigned results.
            HmsScan[] found = results;
            post(() -> {
                if (quit) {
                    return;
                }
                if (found.length == 0) {
                    Toast.makeText(activity, "未识别到二维码或条码", Toast.LENGTH_SHORT).show();
                } else {
                    activity.showScanBitmap(bitmap);
                    activity.showScanSuccess(found);
                }
            });
        });
    }

    public void quit() {
        quit = true;
        // Drops main-thread posts that are still pending. quit() on the decode thread then
        // discards its queued decodes, so a pending decode may never run.
        removeCallbacksAndMessages(null);
        decodeThread.quit();
    }

    private void nextFrame() {
        // The camera hands over the frame through its callback, and the work is moved to the
        // decode thread so the callback thread is not blocked by ZXing.
        cameraOperation.callbackFrame((data, width, height) -> decodeHandler.post(() -> {
            HmsScan[] results = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
            // A grey picture is built only when codes were found. Its orientation is the same
            // unrotated landscape as the decoded frame, so the result rectangles line up with it.
            Bitmap frame = results.length == 0 ? null : greyFrame(data, width, height);
            post(() -> {
                if (quit) {
                    return;
                }
                if (results.length == 0) {
                    // Requesting the next frame from the main thread only after this one is done
                    // keeps at most one frame in flight.
                    nextFrame();
                } else {
                    activity.showScanBitmap(frame);
                    activity.showScanSuccess(results);
                }
            });
        }));
    }

    private static HmsScan[] decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search on every frame.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            // No code in the image is the normal outcome for most frames, and it gives an empty
            // array, not an error.
            return new HmsScan[0];
        }
        HmsScan[] scans = new HmsScan[results.length];
        for (int i = 0; i < results.length; i++) {
            Rect border = null;
            // The rectangle is the bounding box of the result points, and null points are skipped.
            // For example, points (10,20), (50,20) and (10,60) give Rect(10, 20, 50, 60).
            for (ResultPoint p : results[i].getResultPoints()) {
                if (p == null) {
                    continue;
                }
                if (border == null) {
                    border = new Rect((int) p.getX(), (int) p.getY(), (int) p.getX(), (int) p.getY());
                } else {
                    border.union((int) p.getX(), (int) p.getY());
                }
            }
            // A result with no usable points gets an empty Rect, not null.
            scans[i] = new HmsScan(results[i].getText(), border == null ? new Rect() : border);
        }
        return scans;
    }

    /**
     * The frame's brightness (its Y plane) as a picture, for showing the codes on it.
     */
    private static Bitmap greyFrame(byte[] data, int width, int height) {
        // NV21 begins with width*height luma bytes, one per pixel. That part alone is copied, and
        // the chroma bytes after it are ignored.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int y = data[i] & 0xff;
            // The same brightness goes into red, green and blue, which gives an opaque grey.
            pixels[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
