/*
 * Wraps PictureSelector to pick images from the gallery, take a photo, preview a list of images
 * and play a video, using the image engine from GlideEngineForPicker. Gallery and camera results
 * go unchanged to the caller's SelectListener. Cancelling triggers nothing, so the listener hears
 * only completed picks.
 */
package com.selvizo.common.image;

import android.app.Activity;

import com.selvizo.common.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class ImagePickerUtil {

    /**
     * The gallery is limited to images by PictureMimeType.ofImage, so videos cannot be chosen
     * here.
     */
    public static void select(Activity activity, SelectListener listener) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngineForPicker.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        listener.onResult(result);
                    }

                    // Left empty: a cancelled pick produces no callback to the SelectListener. The
                    // same holds for openCamera.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    public static void openCamera(Activity activity, SelectListener listener) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngineForPicker.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        listener.onResult(result);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Opens the preview at index position of list, using the default picture style and with
     * downloading from the preview turned off.
     */
    public static void preview(Activity activity, int position, List<LocalMedia> list) {
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngineForPicker.createGlideEngine())
                .openExternalPreview(position, list);
    }

    /**
     * Passes the path straight to PictureSelector's video player, with no image engine or style
     * applied.
     */
    public static void previewVideo(Activity activity, String video_path) {
        PictureSelector.create(activity).externalPictureVideo(video_path);
    }

}
