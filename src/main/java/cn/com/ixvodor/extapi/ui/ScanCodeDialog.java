/*
 * Shows a full-screen camera scanning dialog and hands each decoded code to a registered callback.
 * show() checks the context and camera permission, builds the views once, sizes the window and
 * registers for surface creation; surfaceCreated then opens the camera and creates the
 * CaptureActivityHandler that drives decoding. A decode reaches handleDecode, which beeps,
 * re-encodes the text, calls the callback and closes the dialog. dismiss() stops the handler and
 * camera driver and shuts down the inactivity timer.
 */
package cn.com.ixvodor.extapi.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.sellelin.zxing.BarcodeFormat;
import cn.com.sellelin.zxing.Result;
import cn.com.ixvodor.extapi.imp.IScanCodeCallback;
import cn.com.ixvodor.extapi.permissions.WwPermissionsUtils;
import cn.com.ixvodor.extapi.scancode.CameraManager;
import cn.com.ixvodor.extapi.scancode.CaptureActivityHandler;
import cn.com.ixvodor.extapi.scancode.ErcodeScanView;
import cn.com.ixvodor.extapi.scancode.InactivityTimer;
import cn.com.ixvodor.extapi.toast.ToastUtils;
import cn.com.ixvodor.extapi.universal.CommonUtils;
import cn.com.ixvodor.extapi.universal.WwPrintUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Vector;

public class ScanCodeDialog extends AlertDialog implements SurfaceHolder.Callback {

    /**
     * Static, so it is shared by every instance: constructing any new dialog replaces the context
     * used by all of them.
     */
    private static Context mContext;
    /**
     * True only between surfaceCreated and surfaceDestroyed; show() resets it to false before
     * startCamera.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    /**
     * Null until the camera driver opens, and set back to null by stopCamera, so getHandler can
     * return null.
     */
    private CaptureActivityHandler handler;
    private ErcodeScanView viewfinderView;
    private boolean playBeep;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private IScanCodeCallback mIScanOverCallback;
    private SurfaceView surfaceView;

    public ScanCodeDialog(Context context) {
        this(context, 0);
    }

    /**
     * Theme 0 from the public constructor lets AlertDialog pick its default theme.
     */
    private ScanCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    private ScanCodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void show() {
        // The inactivity timer needs an Activity, so any other context stops here with a toast and
        // no dialog.
        if (!(mContext instanceof Activity)) {
            ToastUtils.show("context\u4e3anull\uff0c\u4e0d\u80fd\u521d\u59cb\u5316\u626b\u63cf\u529f\u80fd\uff01");
            return;
        }

        // The camera permission is checked only when that global flag is set; otherwise opening
        // the camera may fail later inside initCamera.
        if (WwPrintUtils.ifCheckPermissionPop) {
            if (!WwPermissionsUtils.checkPermission(mContext, Manifest.permission.CAMERA)) {
                WwPermissionsUtils.popPermissionWindow(mContext, null, Manifest.permission.CAMERA);
                ToastUtils.show("\u626b\u7801\u9700\u8981\u5f00\u542f\u6444\u50cf\u5934\u6743\u9650");
                return;
            }
        }

        // The content view is built once, before the first super.show(), because AlertDialog
        // takes setView only before it is first shown; a later show keeps the same views.
        if (surfaceView == null)
            initControl();

        super.show();
        Window window = getWindow();
        if (null == window)
            return;
        // The window is sized to the screen; a non-positive size falls back to MATCH_PARENT, for
        // example a width of 0 becomes MATCH_PARENT.
        int with = UIUtils.getScreenWidth(mContext);
        int height = UIUtils.getScreenHeight(mContext);

        if (with <= 0) {
            with = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height <= 0) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.width = with;
        params.height = height;

        // A transparent background lets the camera surface show edge to edge.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(params);

        // The camera manager is set up with the application context so it does not keep the
        // Activity.
        CameraManager.init(mContext.getApplicationContext());

        // Because this is set false just before startCamera, the camera is opened from
        // surfaceCreated rather than directly.
        hasSurface = false;
        inactivityTimer = new InactivityTimer((Activity) mContext);

        startCamera();
    }

    @Override
    public void dismiss() {
        // Camera and handler are released before the window closes; this runs on the cancel button
        // and after a successful decode.
        stopCamera();

        if (null != inactivityTimer)
            inactivityTimer.shutdown();

        super.dismiss();
    }

    public CaptureActivityHandler getHandler() {
        return handler;
    }

    public ErcodeScanView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void setIScanOverCallback(IScanCodeCallback mScanCodeCallback) {
        mIScanOverCallback = mScanCodeCallback;
    }

    /**
     * Called with each decoded result; any exception, including one thrown by the callback, is
     * printed and the dialog then stays open because dismiss is skipped.
     */
    public void handleDecode(Result rawResult) {
        try {
            if (null != inactivityTimer)
                inactivityTimer.onActivity();

            playBeepSound();

            String rawText = rawResult.getText(); // 这里是扫码的结果
            EncodingType type;
            // Charsets are tried in a fixed order and the first whose encoder can represent the
            // text wins; plain ASCII such as "ABC" always matches ISO-8859-1 first.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(rawText))
                type = EncodingType.ISO_8859_1;
            else if (Charset.forName("GB2312").newEncoder().canEncode(rawText))
                type = EncodingType.GB2312;
            else if (Charset.forName("UTF-8").newEncoder().canEncode(rawText))
                type = EncodingType.UTF8;
            else if (Charset.forName("GBK").newEncoder().canEncode(rawText))
                type = EncodingType.GBK;
            else
                type = EncodingType.NONE;

            String info;
            // Each branch encodes in the chosen charset and decodes with the platform default; the
            // GB2312 and NONE cases keep the text unchanged. For "ABC" the bytes 41 42 43 decode
            // back to "ABC".
            switch (type) {
                case UTF8:
                    info = new String(rawText.getBytes("UTF-8"));
                    break;
                case ISO_8859_1:
                    info = new String(rawText.getBytes("ISO-8859-1"));
                    break;
                case GBK:
                    info = new String(rawText.getBytes("GBK"));
                    break;
                default:
                    info = rawText;
            }

            // The callback runs while the dialog is still showing; dismiss follows it.
            if (null != mIScanOverCallback)
                mIScanOverCallback.scanResult(info);

            dismiss();
        } catch (Exception e) {
            System.out.println("\u83b7\u53d6\u6761\u7801\u626b\u63cf\u7ed3\u679c\u5f02\u5e38\uff0c\u539f\u56e0\uff1a" + e.toString());
        }
    }

    private void initControl() {
        // Back press and outside taps do not close the dialog, so the camera is released only
        // through dismiss.
        setCancelable(false);

        RelativeLayout allUI = new RelativeLayout(mContext);
        allUI.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        surfaceView = new SurfaceView(mContext);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        surfaceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        surfaceView.setLayoutParams(surfaceParams);
        allUI.addView(surfaceView);

        viewfinderView = new ErcodeScanView(mContext, null);
        RelativeLayout.LayoutParams viewFinderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewfinderView.setLayoutParams(viewFinderParams);
        allUI.addView(viewfinderView);

        RelativeLayout bottomUI = new RelativeLayout(mContext);
        // A 135 dp translucent black strip is pinned to the bottom of the screen.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(UIUtils.dp2px(mContext, 135)));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomUI.setLayoutParams(bottomParams);
        // A generated id is needed so the prompt text can be placed above this strip.
        bottomUI.setId(CommonUtils.generateViewId());
        bottomUI.setPadding(0, Math.round(UIUtils.dp2px(mContext, 20)), 0, Math.round(UIUtils.dp2px(mContext, 20)));
        bottomUI.setBackgroundColor(Color.BLACK);
        bottomUI.setAlpha(0.6f);
        allUI.addView(bottomUI);

        TextView promptMsg = new TextView(mContext);
        RelativeLayout.LayoutParams promptParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptParams.addRule(RelativeLayout.ABOVE, bottomUI.getId());
        promptParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        promptParams.setMargins(Math.round(UIUtils.dp2px(mContext, 20)), 0, Math.round(UIUtils.dp2px(mContext, 20)), Math.round(UIUtils.dp2px(mContext, 40)));
        promptMsg.setGravity(Gravity.CENTER);
        promptMsg.setLayoutParams(promptParams);
        promptMsg.setText("\u626b\u63cf\u6253\u5370\u673a\u3010\u624b\u673a\u8fde\u63a5\u6253\u5370\u673a\u3011\u91cc\u9762\u7684\u4e8c\u7ef4\u7801\u8fde\u63a5\u6253\u5370\u673a");
        promptMsg.setTextColor(Color.WHITE);
        promptMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        allUI.addView(promptMsg);

        Button cancelBtn = new Button(mContext);
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(Math.round(UIUtils.dp2px(mContext, 80)), Math.round(UIUtils.dp2px(mContext, 80)));
        btnParams.setMargins(Math.round(UIUtils.dp2px(mContext, 20)), Math.round(UIUtils.dp2px(mContext, 40)), 0, 0);
        cancelBtn.setLayoutParams(btnParams);
        cancelBtn.setText("\u53d6\u6d88");
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelBtn.setBackgroundDrawable(null);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        allUI.addView(cancelBtn);

        // AlertDialog accepts the custom view only before it is first shown, which is why show()
        // calls this before super.show().
        setView(allUI);
    }

    private void playBeepSound() {
        if (playBeep) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, notification);
            // A device without a notification sound gives no ringtone, and no beep.
            if (r != null)
                r.play();
        }
    }

    /**
     * Any IOException or RuntimeException from opening the driver returns silently, leaving no
     * handler and so no decoding.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // A single handler is kept until stopCamera clears it, so repeated surface creation does
        // not start a second decoder.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * When the surface does not exist yet, this dialog registers as the holder callback and the
     * camera opens in surfaceCreated.
     */
    private void startCamera() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // These are set before surfaceCreated arrives, so the handler created there receives no
        // format restriction and ISO-8859-1 as the character set.
        decodeFormats = null;
        characterSet = "ISO-8859-1";

        // The beep plays only when the ringer is in normal mode; silent, vibrate or a missing
        // audio service turns it off.
        playBeep = true;
        AudioManager audioService = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioService == null || audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
    }

    private void stopCamera() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        // The driver is closed even when no handler was created, for example after a failed open.
        CameraManager.get().closeDriver();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The flag guards against opening the camera twice if creation is reported again while the
     * surface exists.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Preview stops only if a camera is open; the driver itself stays open until dismiss.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        if (CameraManager.get().getCamera() != null) {
            CameraManager.get().stopPreview();
        }
    }

    private enum EncodingType {
        NONE, UTF8, GB2312, ISO_8859_1, GBK
    }
}
