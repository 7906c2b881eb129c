// Stand-in for the wewin printer SDK's scanner overlay: a frame in the middle of the view, and
// the candidate points the decoder reports.
package cn.com.ixvodor.extapi.scancode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.sellelin.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public class ErcodeScanView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> points = new ArrayList<>();

    public ErcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawViewfinder() {
        synchronized (points) {
            points.clear();
        }
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (points) {
            points.add(point);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, top, left + side, top + side, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        synchronized (points) {
            for (ResultPoint point : points) {
                canvas.drawCircle(left + point.getX(), top + point.getY(), 6, paint);
            }
        }
    }
}
