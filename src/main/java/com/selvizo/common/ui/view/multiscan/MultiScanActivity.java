/*
 * Scans barcodes from the live camera preview or from one picked image, and returns a value to the
 * caller as the "qrcode" extra. The camera opens only once the preview surface exists: resume
 * either opens it directly when isShow is set or registers SurfaceCallBack, whose surfaceCreated
 * opens it. MultiScanHandler is created in initCamera, dropped in pause, and reports back through
 * showScanBitmap and showScanSuccess. Exactly one result finishes the activity at once, while
 * several are drawn on ScanResultView for the user to tap, with scanning paused until cancel or
 * back calls resume.
 */
package com.selvizo.common.ui.view.multiscan;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ds.imagepicker.ImagePickerView;
import com.huawei.hms.ml.scan.HmsScan;
import com.selvizo.common.R;
import com.selvizo.common.R2;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.view.ScanResultView;
import com.jakewharton.rxbinding2.view.RxView;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.Common.MULTI_SCAN)
public class MultiScanActivity extends BaseActivity {
    private static final String TAG = "MultiScanActivity";
    /**
     * Null while scanning is paused; initCamera creates a new one.
     */
    private MultiScanHandler handler;
    private CameraOperation cameraOperation;
    private SurfaceHolder surfaceHolder;
    private SurfaceCallBack surfaceCallBack;
    /**
     * True between surfaceCreated and surfaceDestroyed, and decides whether resume may open the
     * camera right away or must wait for the surface callback.
     */
    private boolean isShow;
    @BindView(R2.id.scan_result_view)
    public ScanResultView scanResultView;
    @BindView(R2.id.rlMultiHint)
    public RelativeLayout rlMultiHint;
    @BindView(R2.id.tvCancel)
    public TextView tvCancel;
    @BindView(R2.id.ivScanBg)
    public ImageView ivScanBg;
    @BindView(R2.id.titleBack)
    public ImageView  titleBack;
    @BindView(R2.id.img_photo)
    public ImageView  imgPhoto;
    private int tryScanCount = 0;
    private int SCAN_MAX_SINGLE_CODE_COUNT = 2;
    /**
     * A picked image that arrived while no handler existed; initCamera decodes it and clears it.
     */
    private String pendingImagePath;

    /**
     * Replaced on every photo-button tap; activity and permission results go to the latest
     * instance.
     */
    protected ImagePickerView imagePickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_multi_scan;
    }


    @Override
    protected void initData() {
        cameraOperation = new CameraOperation();
        surfaceCallBack = new SurfaceCallBack();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        // Sized before the holder is taken so the 1080x1920 frame fills the screen.
        adjustSurface(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        isShow = false;
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.clicks(titleBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onBackPressed();
                });
        RxView.clicks(tvCancel)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Cancel drops the shown results and restarts scanning.
                    resume();
                });
        // Tapping one of several drawn results returns it the same way a single scan does.
        scanResultView.setScanResultClickListener(scanResult -> {
            Intent intent = new Intent();
            intent.putExtra("qrcode", scanResult);
            setResult(RESULT_OK, intent);
            finish();
        });
        RxView.clicks(imgPhoto)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> takeCamera(new ImagePickerView.OnImageChoiceListener() {
                    @Override
                    public void onPickerImages(List<String> images) {
                        // Only the first picked image is decoded. The pick is kept until a
                        // handler exists.
                        if (images != null && !images.isEmpty()) {
                            if (handler != null) {
                                handler.decodeAsyn(images.get(0));
                            } else {
                                pendingImagePath = images.get(0);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }));

    }

    /**
     * If opening throws, the exception is only logged, no new handler is made and a pending image
     * path stays set for the next attempt.
     */
    private void initCamera() {
        try {
            cameraOperation.open(surfaceHolder);
            // An existing handler is kept, so calling this again does not start a second one.
            if (null == handler) {
                handler = new MultiScanHandler(this, cameraOperation);
            }
            if (pendingImagePath != null) {
                handler.decodeAsyn(pendingImagePath);
                pendingImagePath = null;
            }
        } catch (IOException ioe) {
            KLog.e(ioe);
        }
    }

    /**
     * Scales the assumed 1080x1920 frame by the larger of the two screen ratios so it covers the
     * screen, then centres it with a negative margin. For a 1080x2400 screen the ratios are 1.0
     * and 1.25, so the width becomes 1080*1.25 = 1350, the offset is -(1350-1080)/2 = -135, and
     * leftMargin becomes -135.
     */
    private void adjustSurface(SurfaceView v) {
        FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) v.getLayoutParams();
        int cameraWidth = 1080;
        int cameraHeight = 1920;

        // Without a window service the layout params are left unchanged.
        if (getSystemService(Context.WINDOW_SERVICE) != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            float viewWidth = outPoint.x;
            float viewHeight = outPoint.y;
            float widthProportion = viewWidth / cameraWidth;
            float heightProportion = viewHeight / cameraHeight;
            float offset;
            if (widthProportion > heightProportion) {
                int bgHeight = (int) (cameraHeight * widthProportion);
                para.width = LinearLayout.LayoutParams.MATCH_PARENT;
                para.height = bgHeight;
                offset = -(bgHeight - viewHeight) / 2;
                // The margin is set only when the overflow truncates to at least one pixel per
                // side.
                if ((int) (offset) < 0) {
                    para.topMargin = (int) (offset);
                }
            } else {
                int bgWidth = (int) (cameraWidth * heightProportion);
                para.width = bgWidth;
                para.height = LinearLayout.LayoutParams.MATCH_PARENT;
                offset = -(bgWidth - viewWidth) / 2;
                if ((int) (offset) < 0) {
                    para.leftMargin = (int) (offset);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    /**
     * Shared by onResume, the cancel button and back, so it also hides the multi-result hint and
     * clears drawn results.
     */
    private void resume() {
        rlMultiHint.setVisibility(View.GONE);
        titleBack.setVisibility(View.VISIBLE);
        scanResultView.clear();
        // While the surface already exists, a newly added callback would not get surfaceCreated
        // for it, so the camera is opened here.
        if (isShow) {
            initCamera();
        } else {
            surfaceHolder.addCallback(surfaceCallBack);
        }
    }

    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    /**
     * Called on onPause and also after several results are shown, which freezes the preview on
     * them.
     */
    private void pause() {
        if (null != handler) {
            handler.quit();
            handler = null;
        }
        cameraOperation.close();
        // While the surface is up the callback stays registered, so surfaceDestroyed can still
        // clear isShow and resume won't open the camera on a destroyed surface.
        if (!isShow) {
            surfaceHolder.removeCallback(surfaceCallBack);
        }
    }


    @Override
    protected boolean applyFullScreen() {
        return true;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // While several results are shown, back returns to scanning instead of leaving.
        if (rlMultiHint.getVisibility() == View.VISIBLE) {
            resume();
            return;
        }
        super.onBackPressed();
    }

    class SurfaceCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opens the camera only on the first creation since the surface was last destroyed.
            if (!isShow) {
                isShow = true;
                initCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            isShow = false;
        }

    }

    /**
     * Turns the frame 90 degrees for display and gives ScanResultView the rotated size, for
     * example 1080x1920 from a 1920x1080 frame.
     */
    public void showScanBitmap(final Bitmap bitmap) {
        Bitmap rotateBitmap = rotateBitmap(bitmap, 90);
        ivScanBg.setImageBitmap(rotateBitmap);
        scanResultView.setCameraInfo(rotateBitmap.getWidth(), rotateBitmap.getHeight());
    }

    /**
     * Several results also hide the back arrow, so only the hint's cancel or system back lead back
     * to resume.
     */
    public void showScanSuccess(HmsScan[] results) {
        if (results.length == 1) {
            Intent intent = new Intent();
            intent.putExtra("qrcode", results[0].originalValue);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            for (int i = 0; i < results.length; i++) {
                scanResultView.add(new ScanResultView.HmsScanGraphic(scanResultView, results[i]));
            }
            rlMultiHint.setVisibility(View.VISIBLE);
            titleBack.setVisibility(View.GONE);
            pause();
        }
    }

    /**
     * Returns null for null input. Bitmap.createBitmap may return the source itself when nothing
     * changes, so the source is recycled only when a new bitmap was made, after which callers must
     * not use it.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        if (null == bitmap) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        if (bm.equals(bitmap)) {
            return bm;
        }
        bitmap.recycle();
        return bm;
    }

    /**
     * Results from the picker's camera or gallery screen are passed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imagePickerView != null) {
            imagePickerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (imagePickerView != null) {
            imagePickerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Deletes any temporary picture the picker made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imagePickerView != null) {
            imagePickerView.clearTempPicture();
        }
    }


    /**
     * At most one image can be chosen, and its path reaches the listener as the first list entry.
     */
    protected void takeCamera(ImagePickerView.OnImageChoiceListener listener) {
        imagePickerView = new ImagePickerView(this);
        imagePickerView.setOnImageChoiceListener(listener);
        imagePickerView.setMaxSelectLimit(1).show();
    }

}
