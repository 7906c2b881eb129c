/*
 * Turns a photo file into an upright, optionally watermarked JPEG in a per-form cache folder and
 * returns its path. rotatePhoto drives the pipeline: it reads the EXIF orientation from the
 * original file, then decodes a possibly subsampled bitmap with compressPhoto. It rotates that
 * bitmap with the Bitmap overload and stamps text via CompressorUtil.addTimeFlag. Finally it picks
 * an unused file name and hands off to savePhoto, which writes and recycles the bitmap.
 * clearTempPicture deletes the same folder that getTempPicturePath names for a formId.
 */
package com.ds.imagepicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoRotateUtil {

    /**
     * Read at call time by both rotatePhoto and clearTempPicture, so changing it moves the output
     * and the deletion target together.
     */
    public static String tempPicturePath = "/temp/rotatePicture";

    /**
     * Same layout as the compressor folder but under /temp/rotatePicture: "abc" or "/abc" gives
     * <cacheDir>/temp/rotatePicture/abc, and blank or null gives .../default.
     */
    private static String getTempPicturePath(Context context, String formId) {
        String targetPath = context.getCacheDir() + PhotoRotateUtil.tempPicturePath;
        if (formId != null && !TextUtils.isEmpty(formId.trim())) {
            if (formId.startsWith("/")) {
                targetPath = targetPath + formId;
            } else {
                targetPath = targetPath + "/" + formId;
            }
        } else {
            targetPath = targetPath + "/default";
        }
        return targetPath;
    }

    /**
     * 图片旋转处理
     * @param waters 水印
     */
    public static String rotatePhoto(Context context, String imgPath, String formId, List<String> waters) {
        if (context == null || TextUtils.isEmpty(imgPath)) {
            return null;
        }
        String tempPath = getTempPicturePath(context, formId);
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        // Orientation has to come from the file's EXIF before decoding, because the decoded bitmap
        // carries no orientation tag.
        int degree = getPhotoDegree(imgPath);
        Bitmap bitmap = compressPhoto(imgPath);
        // Zero degrees or a failed decode skips rotation.
        if (degree != 0 && bitmap != null) {
            bitmap = rotatePhoto(degree, bitmap);
        }
        //添加水印
        if (waters != null && !waters.isEmpty() && bitmap != null) {
            bitmap = CompressorUtil.addTimeFlag(bitmap, context, waters);
        }
        // The name has one-second resolution. Calls in the same second for one formId get a
        // numeric suffix so that each writes its own file.
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        File targetFile = new File(tempPath, fileName + ".jpg");
        int index = 1;
        // For example, if "<stamp>.jpg" and "<stamp>_1.jpg" exist, the loop settles on
        // "<stamp>_2.jpg".
        while (targetFile.exists()) {
            targetFile = new File(tempPath, fileName + "_" + index + ".jpg");
            index++;
        }
        // The loop has already ensured the name is free, so this creates an empty placeholder that
        // savePhoto then overwrites.
        if (!targetFile.exists()) {
            try {
                boolean newFile = targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // If decoding returned null, savePhoto fails inside its try block and this method returns
        // null.
        return savePhoto(bitmap, targetFile.getPath());
    }

    /**
     * 图片压缩处理
     */
    public static Bitmap compressPhoto(String imgPath) {
        File targetFile = new File(imgPath);
        Bitmap bitmap = null;
        // A missing file reports length 0, so it yields null without decoding.
        if (targetFile.length() > 0) {
            int inSampleSize = 1;
            if(targetFile.length() > 5*1024*1024){
                // Files over 5 MiB are subsampled; BitmapFactory rounds inSampleSize down to a
                // power of two, so 5 acts as 4 and a 4000x3000 photo decodes as 1000x750.
                inSampleSize = 5;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            bitmap = BitmapFactory.decodeFile(imgPath, options);
            return bitmap;
        }
        return null;
    }

    public static int getPhotoDegree (String photoPath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to degrees; normal, undefined and mirrored
            // orientations leave 0, as does an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 图片旋转
     */
    public static Bitmap rotatePhoto (int degree, Bitmap bitmap) {
        Matrix m = new Matrix();
        // Positive degrees rotate clockwise on screen, so 90 turns a 1000x750 bitmap into
        // 750x1000.
        m.postRotate(degree);
        Bitmap reBitmap = null;
        try {
            reBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // On OutOfMemoryError the unrotated input is returned instead of null.
        if (reBitmap == null) {
            reBitmap = bitmap;
        }

        // The input is recycled only when a new bitmap replaced it, so callers must continue with
        // the returned bitmap, never the input.
        if (bitmap != reBitmap) {
            bitmap.recycle();
        }

        return reBitmap;
    }

    /**
     * 保存图片
     */
    public static String savePhoto(Bitmap photoBitmap, String photoPath) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(photoPath);
            // At quality 100, the decode subsampling is the only resolution reduction on this
            // path.
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return photoPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                // The bitmap is recycled whether writing succeeded or not, so callers must not use
                // it after this call.
                photoBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除旋转过的图片缓存
     */
    public static void clearTempPicture(Context context, String formId) {
        // A null context returns without deleting anything.
        if (context == null) {
            return;
        }
        String tempPath = getTempPicturePath(context, formId);
        File file = new File(tempPath);
        FileUtils.deleteDirection(file);
    }

}
