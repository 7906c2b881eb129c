/*
 * Covers an activity's content area with rows of rotated, repeated text drawn by a custom
 * Drawable. One shared instance holds the text, color, alpha, size and rotation; each setter
 * returns that instance so calls can be chained before show. show adds a full-size FrameLayout
 * whose background is the drawable, and the drawable reads the outer fields on every draw, so
 * later setter calls show up on the next redraw.
 */
package com.selvizo.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class WaterMarkBg {
    private static WaterMarkBg sInstance;
    private String mText="";
    /**
     * Applied after the color in draw, so it replaces the color's own alpha byte; 0x14 is 20 of
     * 255, about 8% opacity.
     */
    private int mAlpha=0x14;
    private int mTextColor=0x10000000;
    /**
     * In sp; draw converts it to pixels with spToPx.
     */
    private float mTextSize=14;
    /**
     * Degrees passed to Canvas.rotate, where negative values turn counterclockwise.
     */
    private float mRotation=-20;
    private WaterMarkBg(){

    }

    public static WaterMarkBg getInstance(){
        if(sInstance ==null){
            synchronized (WaterMarkBg.class){
                sInstance =new WaterMarkBg();
            }
        }
        return sInstance;
    }

    public WaterMarkBg setText(String text){
        this.mText = text;
        return sInstance;
    }

    public WaterMarkBg setAlpha(int alpha){
        this.mAlpha =alpha;
        return sInstance;
    }

    public WaterMarkBg setTextColor(int color){
        this.mTextColor =color;
        return sInstance;
    }

    public WaterMarkBg setTextSize(float textSize){
        this.mTextSize =textSize;
        return sInstance;
    }

    public WaterMarkBg setRotation(float r){
        this.mRotation =r;
        return sInstance;
    }

    public void show(Activity activity){
        WeakReference weakReference=new WeakReference(activity);
        if(weakReference.get()==null){
            return;
        }
        show((Activity) weakReference.get(),mText);
    }
    /**
     * Stores the text, so a later show(activity) reuses it; every call adds another overlay layer.
     */
    public void show(Activity activity,String text){
        WeakReference weakReference=new WeakReference(activity);
        if(weakReference.get()==null){
            return;
        }
        setText(text);
        WatermarkDrawable drawable=new WatermarkDrawable();
        ViewGroup root=((Activity) weakReference.get()).findViewById(android.R.id.content);
        FrameLayout backgroundLayout=new FrameLayout((Context) weakReference.get());
        backgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        backgroundLayout.setBackground(drawable);
        // Added after the existing children, so it draws above them.
        root.addView(backgroundLayout);
    }

    private class WatermarkDrawable extends Drawable {
        private final  int lines=6;
        private Paint mPaint = new Paint();

        @Override
        public void draw(Canvas canvas) {
            final int w = getBounds().right;
            final int h = getBounds().bottom;
            mPaint.setColor(mTextColor);
            mPaint.setTextSize(spToPx(mTextSize));
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(mText);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(mRotation);
            mPaint.setAlpha(mAlpha);
            // With h = 1200 the step is 200, giving rows at y = 200, 400 … 1200.
            int stepHigh=h/lines;
            int countRow=0;
            for (int positionY = stepHigh; positionY <= h ; positionY = positionY+stepHigh) {
                // Rows start one width to the left so text still fills the corner that rotation
                // swings into view.
                float startX = -w;
                // every other row starts shifted by one text width
                float x = (startX + (countRow % 2) * textWidth);
                countRow++;
                while (x < w) {
                    canvas.drawText(mText, x, positionY, mPaint);
                    // Text width plus a fixed 300 px gap; with width 100, x runs -w, -w+400,
                    // -w+800 …
                    x += textWidth + 300;
                }
            }
            canvas.save();
            canvas.restore();
        }

        /**
         * Opacity comes only from the outer mAlpha field.
         */
        @Override
        public void setAlpha(int i) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        public int spToPx(float sp) {
            // Uses the system display metrics, not the activity's resources.
            final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
            // Adding 0.5 rounds: 14 sp at scale 2.625 gives 36.75 + 0.5, truncated to 37.
            return (int) (sp * fontScale + 0.5f);
        }
    }
}
