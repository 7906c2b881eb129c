// Stand-in for the wewin printer SDK's scan loop: asks the camera for a frame, decodes it with the
// (renamed) ZXing readers on a worker thread, and hands a result to the dialog or asks again.
package cn.com.ixvodor.extapi.scancode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.com.ixvodor.extapi.ui.ScanCodeDialog;
import cn.com.sellelin.zxing.BarcodeFormat;
import cn.com.sellelin.zxing.BinaryBitmap;
import cn.com.sellelin.zxing.DecodeHintType;
import cn.com.sellelin.zxing.MultiFormatReader;
import cn.com.sellelin.zxing.PlanarYUVLuminanceSource;
import cn.com.sellelin.zxing.Result;
import cn.com.sellelin.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

public class CaptureActivityHandler extends Handler {

    private final ScanCodeDialog dialog;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private volatile boolean running = true;

    public CaptureActivityHandler(ScanCodeDialog dialog, Vector<BarcodeFormat> formats, String characterSet) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointCallback(dialog.getViewfinderView()));
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        requestFrame();
    }

    private void requestFrame() {
        if (running) {
            CameraManager.get().requestPreviewFrame(this::onFrame);
        }
    }

    private void onFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeHandler.post(() -> {
            Result result = null;
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
            } catch (Exception ignored) {
                // nothing readable in this frame
            } finally {
                reader.reset();
            }
            Result found = result;
            post(() -> {
                if (!running) {
                    return;
                }
                if (found != null) {
                    dialog.handleDecode(found);
                } else {
                    dialog.drawViewfinder();
                    requestFrame();
                }
            });
        });
    }

    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeCallbacksAndMessages(null);
    }
}
