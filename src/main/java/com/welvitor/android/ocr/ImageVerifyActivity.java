/*
 * Ties a camera view, an image view and a presenter together. BaseActivity takes the layout and
 * presenter from getLayoutId and initPresenter, initListener binds the two buttons, and the
 * presenter answers through verifySuccess or verifyFail. A progress indicator stays up from the
 * post until one of those two callbacks hides it.
 */
package com.welvitor.android.ocr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.model.response.OcrBean;
import com.selvizo.common.router.RouterPath;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.dialog.MessageDialog;
import com.selvizo.common.ui.view.camera.CameraView;
import com.welvitor.android.R;
import com.welvitor.android.ocr.contract.ImageVerifyContract;
import com.welvitor.android.ocr.presenter.ImageVerifyPresenter;

/**
 * Image recognition (developer page): start takes the camera's picture, shows it and sends it to
 * the OCR host; the text read comes back in a dialog. Stop halts the camera, start resumes it.
 */
@Route(path = RouterPath.Main.IMAGE_OCR)
public class ImageVerifyActivity extends BaseActivity<ImageVerifyContract.View, ImageVerifyContract.Presenter>
        implements ImageVerifyContract.View {

    /**
     * Butter Knife fills these fields from the layout's views with these ids, so they can be used
     * only after binding.
     */
    @BindView(R.id.cameraView)
    CameraView mCameraView;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.btnStop)
    Button btnStop;
    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_image_verify;
    }

    @Override
    protected ImageVerifyContract.Presenter initPresenter() {
        return new ImageVerifyPresenter();
    }

    @Override
    protected void initData() {
        initTitle(getString(R.string.main_ocr_title));
    }

    @Override
    protected void initListener() {
        btnStart.setOnClickListener(v -> {
            // The camera is started again before every picture, so a start tap still captures
            // after a stop tap.
            mCameraView.start();
            mCameraView.takePicture(bitmap -> {
                iv.setImageBitmap(bitmap);
                iv.setVisibility(View.VISIBLE);
                // The progress is shown before the post so it covers the whole request; both
                // callbacks below hide it.
                showProgress();
                mPresenter.postVerify(bitmap);
            });
        });
        btnStop.setOnClickListener(v -> mCameraView.stop());
    }

    @Override
    public void verifySuccess(OcrBean response) {
        hideProgress();
        // The recognized text, response.getData(), becomes the dialog's message.
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.main_ocr_result))
                .setMessage(response.getData())
                .setConfirm(getString(R.string.common_confirm))
                .setCancel("")
                .show();
    }

    @Override
    public void verifyFail(String msg) {
        hideProgress();
        // On failure only a toast appears, and the captured image stays visible.
        showToast(msg);
    }
}
