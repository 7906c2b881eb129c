/*
 * Runs one image-picking flow for an Activity. show() picks camera, album, or an action sheet,
 * checks runtime permissions, and hands the launch to a SelectImageHandler. The Activity must
 * forward its onActivityResult and onRequestPermissionsResult calls here for the flow to finish.
 * Picked paths land in imagePaths and are either delivered as they are when original is set, or
 * passed to a background PhotoRotateRunnable. That runnable compresses and rotates them into
 * tempPath and applies waters, then gives the new paths to the listener on the UI thread.
 * Cancelling, denied permissions and processing errors call the listener's onCancel when one is
 * set.
 */
package com.ds.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.ds.imagepicker.util.CompressorUtil;
import com.ds.imagepicker.util.FileUtils;
import com.ds.imagepicker.util.PhotoRotateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerView {
    /**
     * 所有图片地址
     */
    protected ArrayList<String> imagePaths = new ArrayList<>();
    private static final String TAG = "ImagePickerView";
    /**
     * 用于返回图片
     */
    private OnImageChoiceListener onImageChoiceListener;
    /**
     * Codes used with requestPermissions. The Activity must pass them back through
     * onRequestPermissionsResult so the pending camera or album launch can proceed.
     */
    public static final int CAMERA_PERMISSION = 201;
    public static final int READ_EXTERNAL_STORAGE = 202;
    /**
     * Activity-result codes: album picks return under 18, and every camera shot, cropped or not,
     * returns under 19.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 18;
    private static final int REQUEST_CODE_TAKE_PHOTO = 19;
    /**
     * 水印
     */
    protected List waters;

    private Activity activity;

    /**
     * 最多选择照片数量，默认为9
     */
    private int maxSelectSize = 9;

    /**
     * 临时路径，用于清除临时图片和文件
     */
    private String tempPath;

    /**
     * 是否直接从相册选择，否则先弹出拍照/相册选项
     */
    private boolean isByAlbums = true;

    /**
     * 选择图片模式时，是否可以使用拍照功能
     */
    private boolean capture = true;


    /**
     * When true, onActivityResult hands imagePaths to the listener directly and skips compression
     * and rotation.
     */
    private boolean original = false;

    /**
     * 是否裁剪
     */
    private boolean crop;
    /**
     * 只拍照
     */
    private boolean onlyTakePhoto = false;

    /**
     * 是否裁剪最大化
     */
    private boolean cropMaxSquare = true;

    /**
     * width and height are passed to every handler call; the default handler only uses them in
     * crop mode.
     */
    private int width;

    private int height;

    /**
     * Starts as DefaultSelectImageHandler, and setSelectImageHandler ignores null, so this field
     * is never null after construction.
     */
    private SelectImageHandler selectImageHandler;
    private AlertView alertView;

    public ImagePickerView(Activity activity) {
        this(activity, false);
    }

    public ImagePickerView(Activity activity, boolean crop) {
        this(activity, crop, true, 400, 400);
    }


    /**
     * Crop mode, max-square and crop size can only be set here; there are no setters for them.
     */
    public ImagePickerView(Activity activity, boolean crop, boolean cropMaxSquare, int width, int height) {
        this.activity = activity;
        this.crop = crop;
        this.cropMaxSquare = cropMaxSquare;
        this.width = width;
        this.height = height;
        imagePaths.clear();
        selectImageHandler = new DefaultSelectImageHandler(activity);
    }

    /**
     * Uses <external files dir>/pic/temp when FileUtils reports the SD card state as usable, and
     * otherwise <cache dir>/pic/temp. Only the path is computed here. tempPath stays null until
     * this method or setTempPath sets it.
     */
    protected void initTempPath() {


        File mediaStorageDir = null;
        if (FileUtils.isSDCardState()) {
            mediaStorageDir = new File(activity.getExternalFilesDir(""), "pic/temp");
        }
        if (mediaStorageDir == null) {
            mediaStorageDir = new File(activity.getCacheDir(), "pic/temp");
        }
        tempPath = mediaStorageDir.getAbsolutePath();

    }

    public ImagePickerView setOnImageChoiceListener(OnImageChoiceListener onImageChoiceListener) {
        this.onImageChoiceListener = onImageChoiceListener;
        return this;
    }

    public ImagePickerView setMaxSelectLimit(int count) {
        this.maxSelectSize = count;
        return this;
    }

    public ImagePickerView setTempPath(String tempPath) {
        this.tempPath = tempPath;
        return this;
    }

    public ImagePickerView setSelectSingle() {
        this.maxSelectSize = 1;
        return this;
    }

    /**
     * true (the default) opens the album directly with the in-picker camera entry. false shows the
     * camera/album action sheet first.
     */
    public ImagePickerView setSelectByAlbums(boolean selectByAlbums) {
        this.isByAlbums = selectByAlbums;
        return this;
    }

    public ImagePickerView setSelectImageHandler(SelectImageHandler selectImageHandler) {
        if (selectImageHandler != null) {
            this.selectImageHandler = selectImageHandler;
        }
        return this;
    }

    public ImagePickerView setOriginal(boolean original) {
        this.original = original;
        return this;
    }

    public ImagePickerView setOnlyTakePhoto(boolean onlyTakePhoto) {
        this.onlyTakePhoto = onlyTakePhoto;
        return this;
    }

    public ImagePickerView setWaters(List waters) {
        this.waters = waters;
        return this;
    }

    /**
     * Returns the live list, not a copy, and it is cleared at the start of each handled successful
     * result.
     */
    public List<String> getSelectImagePaths() {
        return imagePaths;
    }

    /**
     * 显示窗口
     */
    public void show() {
        // onlyTakePhoto takes precedence over isByAlbums and skips both the album and the action
        // sheet.
        if (onlyTakePhoto) {
            selectByCamera();
            return;
        }
        if (isByAlbums) {
            // When the album is opened directly, it keeps the camera entry. When it is reached
            // from the action sheet's album item, the camera entry is off, since the sheet already
            // offers the camera.
            this.selectByAlbums(true);
        } else {
            alertView = new AlertView.Builder()
                    .setContext(activity)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setTitle("选择操作")
                    .setMessage(null)
                    .setCancelText("取消")
                    .setDestructive("拍照", "从相册中选择")
                    .setOthers(null)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the first destructive item (camera) and 1 the second
                            // (album). CANCELPOSITION comes from the cancel button.
                            switch (position) {
                                case 0:
                                    selectByCamera();
                                    break;
                                case 1:
                                    selectByAlbums(false);
                                    break;
                                case AlertView.CANCELPOSITION:
                                    if (onImageChoiceListener != null) {
                                        onImageChoiceListener.onCancel();
                                    }
                                    break;
                            }
                        }
                    })
                    .build();
            alertView.show();
        }
    }


    /**
     * Only the two request codes above are handled on RESULT_OK, and any other code is ignored.
     * RESULT_CANCELED calls onCancel whatever the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PIC) {
                if (imagePaths != null) {
                    imagePaths.clear();
                }
                // Without a listener the result is dropped and imagePaths stays empty.
                if (onImageChoiceListener != null) {
                    List<String> paths = selectImageHandler.obtainPathResult(data);
                    imagePaths.addAll(paths);
                    if (original) {
                        onImageChoiceListener.onPickerImages(imagePaths);
                    } else {
                        // The runnable copies imagePaths when it is constructed, so
                        // removeImagePath or a later result cannot change what it processes.
                        new Thread(new PhotoRotateRunnable()).start();
                    }
                }

            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
                Log.d(TAG, "ImageCaptureManager.REQUEST_TAKE_PHOTO");
                if (imagePaths != null) {
                    imagePaths.clear();
                }
                if (onImageChoiceListener != null) {
                    // A crop shot went through Matisse, so its path comes from the Intent. A plain
                    // shot's path is held by the handler, because the handler set up that capture
                    // file itself.
                    if (crop) {
                        List<String> paths = selectImageHandler.obtainPathResult(data);
                        imagePaths.addAll(paths);
                    } else {
                        String path = selectImageHandler.getTakePhotoPath();
                        imagePaths.add(path);
                    }

                    if (original) {
                        onImageChoiceListener.onPickerImages(imagePaths);
                    } else {
                        new Thread(new PhotoRotateRunnable()).start();
                    }
                }

            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (onImageChoiceListener != null) {
                onImageChoiceListener.onCancel();
            }
        }
    }

    /**
     * The camera case needs the first two results granted, which are CAMERA and
     * READ_EXTERNAL_STORAGE in the order selectByCamera requests them. An empty or shorter array
     * counts as denied.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults != null && grantResults.length >= 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    selectImageHandler.takePhoto(REQUEST_CODE_TAKE_PHOTO, crop, cropMaxSquare, width, height);
                } else {
                    Toast.makeText(activity, "获取相机权限失败", Toast.LENGTH_SHORT).show();
                    if (onImageChoiceListener != null) {
                        onImageChoiceListener.onCancel();
                    }
                }
                break;

            case READ_EXTERNAL_STORAGE:
                if (grantResults != null && grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the capture value stored by the selectByAlbums call that asked for the
                    // permission, so the picker reopens with the same camera setting.
                    selectImageHandler.selectPhoto(capture, maxSelectSize, REQUEST_CODE_SELECT_PIC, crop, cropMaxSquare, width, height);
                } else {
                    Toast.makeText(activity, "读取文件权限失败", Toast.LENGTH_SHORT).show();
                    if (onImageChoiceListener != null) {
                        onImageChoiceListener.onCancel();
                    }
                }
                break;
        }

    }


    public interface OnImageChoiceListener {
        /**
         * 取消选择
         */
        void onCancel();

        void onPickerImages(List<String> images);
    }

    /**
     * Removes the first equal entry; a path that is not present leaves the list unchanged.
     */
    public void removeImagePath(String path) {
        if (imagePaths != null) {
            imagePaths.remove(path);
        }
    }

    protected void selectByCamera() {
        // Before API 23, permissions are granted at install time, so the handler is called
        // directly. Activity.requestPermissions also only exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int cameraPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int checkReadPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkWtitePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // This goes ahead only when all three checks pass.
            if (cameraPermission != PackageManager.PERMISSION_DENIED && checkReadPermission != PackageManager.PERMISSION_DENIED && checkWtitePermission != PackageManager.PERMISSION_DENIED) {
                selectImageHandler.takePhoto(REQUEST_CODE_TAKE_PHOTO, crop, cropMaxSquare, width, height);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
            }
        } else {
            selectImageHandler.takePhoto(REQUEST_CODE_TAKE_PHOTO, crop, cropMaxSquare, width, height);
        }
    }

    /**
     * 相册选择
     */
    protected void selectByAlbums(boolean capture) {
        // Stored so that onRequestPermissionsResult can repeat this launch with the same camera
        // setting once READ_EXTERNAL_STORAGE is granted.
        this.capture = capture;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkWtitePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_DENIED && checkWtitePermission != PackageManager.PERMISSION_DENIED) {
                selectImageHandler.selectPhoto(capture, maxSelectSize, REQUEST_CODE_SELECT_PIC, crop, cropMaxSquare, width, height);
            } else {
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_EXTERNAL_STORAGE);
            }
        } else {
            selectImageHandler.selectPhoto(capture, maxSelectSize, REQUEST_CODE_SELECT_PIC, crop, cropMaxSquare, width, height);
        }
    }


    /**
     * 压缩并旋转图片线程
     */
    private class PhotoRotateRunnable implements Runnable {
        /**
         * Initialised when the runnable is constructed, on the thread that creates it, so the
         * worker thread iterates a private snapshot instead of the shared imagePaths.
         */
        private final ArrayList<String> sourcePaths = new ArrayList<>(imagePaths);

        @Override
        public void run() {
            ArrayList<String> compressPaths = new ArrayList<>();
            ArrayList<String> paths = new ArrayList<>();
            try {
                for (String path : sourcePaths) {
                    Log.d(TAG, "path=" + path);
                    // An image whose compression returns an empty path is skipped, so the listener
                    // can receive fewer paths than were picked.
                    String compressPath = CompressorUtil.compress(activity, path, tempPath);
                    if (!TextUtils.isEmpty(compressPath)) {
                        compressPaths.add(compressPath);
                    }
                }

                for (String path : compressPaths) {
                    // Rotation and waters are applied to the compressed copies in tempPath, and
                    // the picked source files are not changed. Result order follows the surviving
                    // compressed paths.
                    String newPath = PhotoRotateUtil.rotatePhoto(activity, path, tempPath, waters);
                    paths.add(newPath);
                }

                //返回到主线程
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onImageChoiceListener != null) {
                            onImageChoiceListener.onPickerImages(paths);
                        }
                    }
                });
            } catch (Exception e) {
                // Any exception ends the run with onCancel called on the main thread.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onImageChoiceListener != null) {
                            onImageChoiceListener.onCancel();
                        }
                    }
                });
            }
        }
    }


    /**
     * Both utilities clean the same tempPath. Any exception is only printed, so callers cannot
     * tell whether cleanup succeeded.
     */
    public void clearTempPicture() {
        try {
            CompressorUtil.clearTempPicture(activity, tempPath);
            PhotoRotateUtil.clearTempPicture(activity, tempPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
