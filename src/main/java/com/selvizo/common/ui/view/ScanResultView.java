/*
 * Overlay view that draws a marker circle for each barcode found by the HMS ML scan kit and
 * reports which barcode the user taps. Callers give the camera preview size with setCameraInfo and
 * add HmsScanGraphic items. onDraw derives scale factors from the canvas size over the preview
 * size and lets each graphic draw itself, while a GestureDetector maps touches back onto the same
 * transformed rectangles. The graphic list and the preview size are guarded by one lock used by
 * clear, add, setCameraInfo and onDraw.
 */
package com.selvizo.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <P>
 *     自定义View 用于扫码的识别框辅助UI 展示
 *     实现 点击响应
 * <P/>
 */
public class ScanResultView extends View {

    private final Object lock = new Object();
    private ScanResultClickListener listener;

    protected float previewWidth;
    protected float previewHeight;
    /**
     * These stay 1.0 until onDraw sees a non-zero preview size, so graphics drawn before
     * setCameraInfo use unscaled scan coordinates.
     */
    protected float widthScaleFactor = 1.0f;
    protected float heightScaleFactor = 1.0f;

    private final List<HmsScanGraphic> hmsScanGraphics = new ArrayList<>();

    private GestureDetector mGestureDetector =
            new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Hit-tests the same transformed rectangle that drawGraphic draws, except that
                    // the screen width replaces the canvas width; the two match only when the
                    // overlay spans the full screen width.
                    Iterator<HmsScanGraphic> it = hmsScanGraphics.iterator();
                    while (it.hasNext()) {
                        HmsScanGraphic graphic = it.next();
                        RectF rect = new RectF(graphic.hmsScan.getBorderRect());

                        // 镜像翻转
                        RectF vRect = new RectF();
                        // The scan rectangle is turned a quarter turn and mirrored: view x comes
                        // from the scan's top and bottom, subtracted from the width, and view y
                        // comes from its left and right. For example, with width 1080 and scale 1,
                        // top 100, bottom 300, left 50 and right 250 give left 780, right 980, top
                        // 50 and bottom 250.
                        vRect.left = ScreenUtil.getScreenWidth() - graphic.scaleX(rect.bottom);
                        vRect.top = graphic.scaleY(rect.left);
                        vRect.right = ScreenUtil.getScreenWidth() - graphic.scaleX(rect.top);
                        vRect.bottom = graphic.scaleY(rect.right);

                        // 可响应点击事件的范围
                        if (vRect.contains(e.getX(), e.getY())) {
                            if (listener != null) {
                                listener.clickScanResult(graphic.hmsScan.originalValue);
                            }
                            // Returns true even when no listener is set. A false return from
                            // onDown makes the detector return false, so the view gets no further
                            // events of that gesture.
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });

    public interface ScanResultClickListener {
        void clickScanResult(String result);
    }

    public ScanResultView(Context context) {
        super(context);
    }

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanResultClickListener(ScanResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * 清除所有的识别结果
     */
    public void clear() {
        synchronized (lock) {
            hmsScanGraphics.clear();
        }
        // postInvalidate can be called from any thread, and it redraws the now empty overlay.
        postInvalidate();
    }

    public void add(HmsScanGraphic graphic) {
        synchronized (lock) {
            // add does not invalidate, so a new graphic appears at the next redraw, for example
            // one caused by setCameraInfo.
            hmsScanGraphics.add(graphic);
        }
    }

    /**
     * 设置相机预览宽高
     */
    public void setCameraInfo(int previewWidth, int previewHeight) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero preview size keeps the previous factors and avoids a division by zero.
            if ((previewWidth != 0) && (previewHeight != 0)) {
                // For example, a canvas 1080 px wide over a preview 720 px wide gives a factor of
                // 1.5.
                widthScaleFactor = (float) canvas.getWidth() / previewWidth;
                heightScaleFactor = (float) canvas.getHeight() / previewHeight;
            }
            for (HmsScanGraphic graphic : hmsScanGraphics) {
                graphic.drawGraphic(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector; only onDown can return true, and it does so only for a
        // hit on a marker.
        return mGestureDetector.onTouchEvent(event);
    }

    public static class HmsScanGraphic {
        /**
         * Back reference used for the current scale factors and for the Context needed by dp
         * conversion.
         */
        private ScanResultView scanResultView;
        private final HmsScan hmsScan;
        private final Paint rectPaint;
        private final Paint backgroundPaint;

        public HmsScanGraphic(ScanResultView scanResultView, HmsScan hmsScan) {
            // Uses the default marker colour when the caller passes none.
            this(scanResultView, hmsScan, Color.parseColor("#51b236"));
        }

        public HmsScanGraphic(ScanResultView scanResultView, HmsScan hmsScan, int color) {
            this.scanResultView = scanResultView;
            this.hmsScan = hmsScan;

            rectPaint = new Paint();
            rectPaint.setColor(color);
            rectPaint.setAntiAlias(true);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.WHITE);
            backgroundPaint.setAntiAlias(true);
        }

        public void drawGraphic(Canvas canvas) {
            // A graphic without a scan result draws nothing.
            if (hmsScan == null) {
                return;
            }
            RectF rect = new RectF(hmsScan.getBorderRect());
            // 坐标变换
            // 镜像，左和右变换
            RectF rRect = new RectF();
            rRect.left = canvas.getWidth() - this.scaleX(rect.bottom);
            rRect.top = this.scaleY(rect.left);
            rRect.right = canvas.getWidth() - this.scaleX(rect.top);
            rRect.bottom = this.scaleY(rect.right);

            // The white 16 dp disc is drawn first and the coloured 14 dp disc on top of it, which
            // leaves a 2 dp white ring; swapping the two calls would hide the colour.
            canvas.drawCircle(rRect.centerX(), rRect.centerY(), DimenUtil.dp2px(scanResultView.getContext(), 16), backgroundPaint);
            canvas.drawCircle(rRect.centerX(), rRect.centerY(), DimenUtil.dp2px(scanResultView.getContext(), 14), rectPaint);
        }

        /**
         * Multiplies by the factor computed in the latest onDraw, so the results change after
         * setCameraInfo and a redraw.
         */
        public float scaleX(float horizontal) {
            return horizontal * scanResultView.widthScaleFactor;
        }

        public float scaleY(float vertical) {
            return vertical * scanResultView.heightScaleFactor;
        }
    }
}
