/*
 * Drives the OCR screen through two recognitions. It opens ImageVerifyActivity through
 * ActivityJumper from a bare activity and makes the camera surface come up by hand. It then feeds
 * the camera's preview callback frames built by Pictures.frame. The first frame holds a QR code of
 * GJ-0042, and the test waits for a dialog showing that text. The second frame is blank, and it
 * waits for a toast instead.
 */
package com.welvitor.android.common;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.view.camera.CameraView;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.ocr.ImageVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Image recognition from the developer page: the camera's picture goes to the OCR host (its
 * stand-in reads the code in it) and the text comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    @Test
    public void ocrShowsTheTextOfThePictureOrSaysThereIsNone() throws Exception {
        FragmentActivity developerPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityJumper.toImageOcr(developerPage);
        // toImageOcr starts the screen for a result, so the intent comes from the for-result queue
        // rather than getNextStartedActivity.
        ImageVerifyActivity ocr = (ImageVerifyActivity) Screens.open(shadowOf(developerPage).getNextStartedActivityForResult().intent);
        CameraView cameraView = ocr.findViewById(R.id.cameraView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(cameraView).getFakeSurfaceHolder();
        // Calls surfaceCreated on each registered callback, so the view goes on as though its
        // surface had appeared.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        ocr.findViewById(R.id.btnStart).performClick();
        // The camera is read after the click and after surfaceCreated, when the view has been
        // through both steps.
        Camera camera = camera(cameraView);
        // The frame is sized from the camera's preview parameters, so its NV21 length of
        // width*height*3/2 matches them.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(Pictures.frame(size.width, size.height, "GJ-0042"));
        Screens.waitUntil(() -> message() != null);
        assertEquals("GJ-0042", message().getText().toString());

        // A second click starts another capture before the empty frame is fed in.
        ocr.findViewById(R.id.btnStart).performClick();
        shadowOf(camera).invokePreviewCallback(Pictures.frame(size.width, size.height, null));
        // The toast text says that no text was recognized.
        Screens.waitUntil(() -> "未识别到文字".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns null until a dialog exists, so waitUntil keeps idling the main thread instead of
     * failing on a missing view.
     */
    private static TextView message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(R.id.tv_message_message);
    }

    /** The device's camera behind the view, which the test makes give a frame. */
    private static Camera camera(CameraView view) throws ReflectiveOperationException {
        // Reaches the private camera field of CameraView by reflection, since the test needs that
        // Camera to push frames through it.
        Field camera = CameraView.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(view);
    }
}
