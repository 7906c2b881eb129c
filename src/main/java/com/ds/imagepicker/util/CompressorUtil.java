/*
 * Compresses picked images into a per-form cache folder and deletes that folder. Also provides
 * helpers that write a bitmap as JPEG and stamp text lines onto a copy of a bitmap. compress and
 * clearTempPicture both resolve the folder through getTempPicturePath, so clearing a formId
 * removes exactly what compress wrote for it. PhotoRotateUtil calls addTimeFlag to watermark its
 * rotated photos.
 */
package com.ds.imagepicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompressorUtil {

    /**
     * Suffix under the app cache dir, read at call time by both compress and clearTempPicture, so
     * changing it moves the output and the deletion target together.
     */
    public static String tempPicturePath = "/temp/compressPicture";

    /**
     * Appends formId as one subfolder, adding a slash only when it is missing: "abc" and "/abc"
     * both give <cacheDir>/temp/compressPicture/abc, while null or blank gives .../default, so
     * calls without a form share one folder.
     */
    private static String getTempPicturePath(Context context, String formId) {
        String targetPath = context.getCacheDir() + CompressorUtil.tempPicturePath;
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
     * 图片压缩
     */
    public static String compress(Context context, String imgPath, String formId) {
        // A missing context or path yields null rather than an exception, so callers must handle
        // null.
        if (context == null || TextUtils.isEmpty(imgPath)) {
            return null;
        }
        String tempPath = getTempPicturePath(context, formId);
        try {
            File targetFile = new File(imgPath);
            // Missing or zero-length files skip compression and fall through to the null return.
            if (targetFile.exists() && targetFile.length() > 0) {
                // Downscales to fit within 960x960 and re-encodes as JPEG quality 80 into the
                // form's cache folder; the returned path is that new file, not the source.
                Compressor compressor = new Compressor(context)
                        .setMaxWidth(960)
                        .setMaxHeight(960)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(tempPath);
                return compressor.compressToFile(targetFile).getPath();
            }
        } catch (Exception e) {
            // Any library or I/O failure is printed and surfaces only as a null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清除压缩过的图片缓存
     */
    public static void clearTempPicture(Context context, String formId) {
        // Removes the whole folder for this formId, so every compressed file written for it goes
        // at once.
        String tempPath = getTempPicturePath(context, formId);
        File file = new File(tempPath);
        FileUtils.deleteDirection(file);
    }

    //保存图片
    public String saveBitmap(Bitmap bitmap, String savePath) {
        // Missing parent folders and the file are created first; if that fails the error is only
        // printed, and the stream open below decides the outcome.
        File file = new File(savePath);
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Rate 1 is an identity scale, so the image keeps its dimensions before being written
            // as JPEG quality 80.
            bitmap = zoomImg(bitmap, 1);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //放大缩小图片
    public Bitmap zoomImg(Bitmap bm, float rate) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 按比例缩放的matrix参数
        Matrix matrix = new Matrix();
        // Both axes scale by the same rate, e.g. 0.5 turns a 1000x800 bitmap into 500x400; the
        // true argument filters the resample.
        matrix.postScale(rate, rate);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
    }

    /**
     * Returns src itself when there are no lines; otherwise draws onto a new ARGB_8888 copy and
     * leaves src untouched, drawing each element's toString().
     */
    public static Bitmap addTimeFlag(Bitmap src, Context context, List waters) {
        if (waters == null || waters.size() == 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        Paint paint = new Paint();
        // 日期格式（y是必须的。。。。
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        paint.setColor(Color.RED);
        //dp 适配
        int size = CompressorUtil.dp2px(context.getApplicationContext(), 15);
        paint.setTextSize(size);//字体大小

        // 水印从下往上逐行绘制
        for (int i = 0; i < waters.size(); i++) {
            String wateData = waters.get(waters.size() - i - 1).toString();
            cv.drawText(wateData, size, h * 14 / 15 - i * 2 * size, paint);
        }

        cv.save();// 保存
        cv.restore();// 存储
        return newb;
    }

    /*
        * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
        */
    public static int dp2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: at density 2.75, 15dp is 41.25, plus 0.5
        // gives 41.75, truncated to 41.
        return (int) (dpValue * scale + 0.5f);
    }

}
