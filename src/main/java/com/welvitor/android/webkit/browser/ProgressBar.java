/*
 * Draws a loading bar as a view: while progress is under 100 it paints a background drawable, a
 * label carrying the percent, and a yellow band whose width is that percent of the device width.
 * setProgress stores the value and posts a redraw, so it can be called from any thread. The label
 * is a resource string whose %0 placeholder is filled in by format through replaceString.
 */
package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.welvitor.android.R;
import com.welvitor.android.manager.config.GlobalVariable;
import com.welvitor.android.manager.res.Res;

public class ProgressBar extends View {
    /**
     * Height in pixels of the filled band, measured up from the bottom of the clip bounds.
     */
    private static final int HEIGHT = 30;
    private Drawable drawable;
    private int progress;
    /**
     * Static, so every init overwrites it for all instances with the resource string.
     */
    private static String LOADING = "Loading...";

    public ProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LOADING = Res.UIString.STR_INI_BROWSER_LOAD;
        // The drawable is read through GlobalVariable.currentCONTEXT rather than the constructor's
        // context; the finally below closes the stream even if decoding throws.
        InputStream in = GlobalVariable.currentCONTEXT.getResources().openRawResource(
                R.drawable.divider_vertical_dark);
        try {
            drawable = Drawable.createFromStream(in, "");// 进度条底
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100 && LOADING != null && !LOADING.equals("")) {
            String text = format(LOADING, new String[] {progress + ""});

            Paint paint = new Paint();
            Rect rect = canvas.getClipBounds();

            drawable.setBounds(rect);// 设置进度条满状态的大小（即宽度）
            drawable.draw(canvas);// 绘制进度条底部

            int left = 0;
            int screen_width = GlobalVariable.DEVICE_WIDTH;
            // Integer math: on a 720-pixel-wide device at 42 percent, 720 * 42 / 100 = 302 pixels
            // of band.
            int w = ((screen_width - left) * progress) / 100;
            paint.setColor(Color.WHITE);
            // Drawn in white across the whole width first; after clipping to the band and filling
            // it, the same text is drawn again so the part over the band stays visible.
            canvas.drawText(text, left + 10, rect.bottom - 7, paint);

            canvas.clipRect(left, rect.bottom - HEIGHT, w, rect.bottom);// 根据进度宽度设置进度条颜色
            canvas.drawARGB(0xFF, 0xFB, 0xEC, 0x64);// 画出进度条的颜色
            canvas.drawText(text, left + 10, rect.bottom - 7, paint);

            canvas.clipRect(w, rect.bottom - HEIGHT, screen_width, rect.bottom);
        }
    }

    public static String format(String fmtStr, Object[] fmtVals) {

        int i;
        String retStr = fmtStr;

        for (i = 0; i < fmtVals.length; i++) {
            // Placeholders %0, %1 and so on take fmtVals in index order; for example "%0 of %1"
            // with {3, 7} becomes "3 of 7".
            retStr = replaceString(retStr, "%" + i, fmtVals[i].toString());
        }

        return retStr;
    }

    public static String replaceString(String oldStr, String oldCharSet, String newCharSet) {
        int idx;
        int iStart;

        if (oldStr != null) {
            StringBuffer sb = new StringBuffer();
            iStart = 0;

            while (true) {
                // Text between matches is copied as is and the replacement appended, then the
                // search resumes past the match, so inserted text is never rescanned; null input
                // is returned as null.
                idx = oldStr.indexOf(oldCharSet, iStart);
                if (idx == -1) {
                    sb.append(oldStr.substring(iStart));
                    oldStr = sb.toString();
                    break;
                } else {
                    sb.append(oldStr.substring(iStart, idx)).append(newCharSet);
                    iStart = idx + oldCharSet.length();
                }
            }
        }

        return oldStr;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

}
