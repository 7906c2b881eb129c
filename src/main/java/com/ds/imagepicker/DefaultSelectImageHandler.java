/*
 * Implements SelectImageHandler by launching the Matisse picker or a camera intent from the held
 * Activity, so results come back to that Activity under the caller's request code. Selecting
 * without crop allows up to maxSelectSize images. Crop mode always picks a single image, and when
 * reached through takePhoto it runs with Matisse's take-photo-only option. A plain camera shot
 * goes through a MediaStoreCompat kept in a field, so getTakePhotoPath only has a path after
 * justTakePhoto has run on this instance. Both routes use a capture strategy whose file-provider
 * authority is the package name plus ".fileprovider".
 */
package com.ds.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.widget.CropImageView;
import com.zhihu.matisse.internal.utils.MediaStoreCompat;

import java.util.List;

/**
 * 默认的获取图片方法
 *
 */

public class DefaultSelectImageHandler implements SelectImageHandler {
    private Activity activity;
    /**
     * Created anew by each justTakePhoto call and read later by getTakePhotoPath. It stays null
     * until the first plain camera shot.
     */
    private MediaStoreCompat mediaStoreCompat;

    public DefaultSelectImageHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void selectPhoto(boolean capture, int maxSelectSize, int requestCode, boolean crop) {
        // Short form that fills in the crop defaults: max square on, 400 x 400 output.
        selectPhoto(capture, maxSelectSize, requestCode, crop, true, 400, 400);
    }

    @Override
    public void selectPhoto(boolean capture, int maxSelectSize, int requestCode, boolean crop, boolean cropMaxSquare, int width, int height) {
        // With no activity, nothing is launched and no result will ever come back.
        if (activity == null) {
            return;
        }

        if (crop) {
            // The crop branch ignores capture and maxSelectSize: cropPhoto always enables the
            // camera entry and allows one image. It passes false so the gallery is still shown.
            cropPhoto(requestCode, false, cropMaxSquare, width, height);
        } else {
            justSelectPhoto(capture, maxSelectSize, requestCode);
        }
    }


    /**
     * 非裁剪图片
     */
    private void justSelectPhoto(boolean capture, int maxSelectSize, int requestCode) {
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)// 只显示照片
                .countable(true)
                .capture(capture)
                .isCrop(false)
                .captureStrategy(getCaptureStrategy(activity))
                .maxSelectable(maxSelectSize)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.imagepicker_imagerpicker_matisse_grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(false)
                .theme(R.style.Matisse_Zhihu)
                .forResult(requestCode);
    }

    /**
     * 圖片裁剪
     */
    private void cropPhoto(int requestCode, boolean onlyTakePhoto, boolean cropMaxSquare, int width, int height) {
        // Crop output size and crop focus size both take width x height. maxSelectable is fixed at
        // 1 here, whatever the caller asked for elsewhere.
        Matisse.from(activity)
                .choose(MimeType.ofImage(), false)// 只显示照片
                .showSingleMediaType(true)
                .countable(true)// 显示已经选择的数量
                .capture(true)// 启用相机功能
                .originalEnable(false)// 不显示原图选项
                .captureStrategy(getCaptureStrategy(activity))
                .maxSelectable(1)// 单张
                .justTakePhoto(onlyTakePhoto)
                .isCrop(true)
                .isCropMaxSquare(cropMaxSquare)
                .cropOutPutX(width)
                .cropOutPutY(height)
                .cropFocusWidth(width)
                .cropFocusHeight(height)
                .cropStyle(CropImageView.Style.RECTANGLE)
                .isCropSaveRectangle(true)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.imagepicker_imagerpicker_matisse_grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .theme(R.style.Matisse_Zhihu)
                .forResult(requestCode);

    }

    private void cropPhoto(int requestCode, boolean onlyTakePhoto) {
        cropPhoto(requestCode, onlyTakePhoto, true, 400, 400);
    }


    @Override
    public void takePhoto(int requestCode, boolean crop, boolean cropMaxSquare, int width, int height) {
        if (activity == null) {
            return;
        }
        if (crop) {
            // Crop shots go through Matisse with onlyTakePhoto true, so their paths are later read
            // from the result Intent. Non-crop shots use MediaStoreCompat instead.
            cropPhoto(requestCode, true, cropMaxSquare, width, height);
        } else {
            justTakePhoto(requestCode);
        }
    }

    @Override
    public void takePhoto(int requestCode, boolean crop) {
        takePhoto(requestCode, crop, true, 400, 400);
    }

    private void justTakePhoto(int requestCode) {
        // The path of the file this object prepares is what getTakePhotoPath returns once the
        // camera result arrives. A newer call replaces it, so only the latest shot's path is kept.
        mediaStoreCompat = new MediaStoreCompat(activity);
        mediaStoreCompat.setCaptureStrategy(getCaptureStrategy(activity));
        mediaStoreCompat.dispatchCaptureIntent(activity, requestCode);
    }

    /**
     * Reads the package name from PackageManager for the activity's own package. It returns "" if
     * that lookup throws.
     */
    private String getPackageName() {
        try {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private CaptureStrategy getCaptureStrategy(Activity activity) {
        // The authority given here must match a FileProvider declared by the app, or the camera
        // capture URI cannot be created.
        return new CaptureStrategy(true, getPackageName() + ".fileprovider", "pic");
    }

    @Override
    public List<String> obtainPathResult(Intent data) {
        return Matisse.obtainPathResult(data);
    }

    @Override
    public String getTakePhotoPath() {

        // Returns "" until justTakePhoto has run on this instance.
        return mediaStoreCompat != null ? mediaStoreCompat.getCurrentPhotoPath() : "";
    }
}
