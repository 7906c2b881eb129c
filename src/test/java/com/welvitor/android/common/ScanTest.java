package com.welvitor.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.selvizo.common.qrcode.QrCodeUtil;
import com.selvizo.common.ui.view.multiscan.CameraOperation;
import com.selvizo.common.ui.view.multiscan.MultiScanActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import cn.bertsir.zbar.QRActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The single scan (zbar's screen: a picture in, its code out) and the multi scan (the camera,
 * or a picture taken or picked through the image picker), each handing the code to its caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void singleScanHandsBackTheCodeOfThePicture() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] code = new String[1];
        QrCodeUtil.start(caller, text -> code[0] = text);

        Activity scan = Screens.next(caller);
        assertTrue(scan instanceof QRActivity);
        pick(scan, Pictures.qrCodes("RES-0001"));
        assertEquals("RES-0001", code[0]);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void multiScanHandsBackTheCodeTheCameraSees() throws Exception {
        String[] code = new String[1];
        FragmentActivity caller = startMultiScan(code);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        MultiScanActivity scan = (MultiScanActivity) Screens.open(started.intent);
        showPreview(scan);

        Camera camera = camera(scan);
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(Pictures.frame(size.width, size.height, "POLE-17"));
        Screens.waitUntil(scan::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("POLE-17", code[0]);
    }

    /**
     * A picture without a code is said so and scanning goes on; with several codes the user picks
     * one, or cancels and scans again.
     */
    @Test
    public void multiScanOfPicturesWithoutOrWithSeveralCodes() throws Exception {
        FragmentActivity caller = startMultiScan(new String[1]);
        MultiScanActivity scan = (MultiScanActivity) Screens.open(shadowOf(caller).getNextStartedActivityForResult().intent);
        showPreview(scan);

        scan.findViewById(R.id.img_photo).performClick();
        pick(scan, Pictures.qrCodes());
        Screens.waitUntil(() -> "未识别到二维码或条码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scan.isFinishing());

        Thread.sleep(1100); // the button takes one tap a second
        scan.findViewById(R.id.img_photo).performClick();
        pick(scan, Pictures.qrCodes("BOX-1", "BOX-2"));
        View hint = scan.findViewById(R.id.rlMultiHint);
        Screens.waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertFalse(scan.isFinishing());
        scan.findViewById(R.id.tvCancel).performClick();
        assertEquals(View.GONE, hint.getVisibility());
    }

    /**
     * A picture picked while the picker covers the screen is decoded when the screen comes back.
     */
    @Test
    public void multiScanDecodesAPicturePickedWhileThePickerCoveredIt() throws Exception {
        FragmentActivity caller = startMultiScan(new String[1]);
        ActivityController<MultiScanActivity> controller = Robolectric.buildActivity(MultiScanActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        MultiScanActivity scan = controller.get();
        showPreview(scan);
        scan.findViewById(R.id.img_photo).performClick();
        controller.pause();
        pick(scan, Pictures.qrCodes("BOX-1", "BOX-2"));
        // The picker hands the picture over from a worker thread while the screen is still paused.
        long end = System.currentTimeMillis() + 10_000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        controller.resume();
        View hint = scan.findViewById(R.id.rlMultiHint);
        Screens.waitUntil(() -> hint.getVisibility() == View.VISIBLE);
    }

    private static FragmentActivity startMultiScan(String[] code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QrCodeUtil.startMultiScan(caller, text -> code[0] = text);
        return caller;
    }

    /** The device's camera behind the screen, which the test makes give a frame. */
    private static Camera camera(MultiScanActivity scan) throws ReflectiveOperationException {
        Field operation = MultiScanActivity.class.getDeclaredField("cameraOperation");
        operation.setAccessible(true);
        Field camera = CameraOperation.class.getDeclaredField("camera");
        camera.setAccessible(true);
        return (Camera) camera.get(operation.get(scan));
    }

    /** The device makes the preview's surface. */
    private static void showPreview(MultiScanActivity scan) {
        SurfaceView surface = scan.findViewById(R.id.surfaceView);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** The user picks this picture in the picker the screen started. */
    private static void pick(Activity screen, File picture) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
