package com.selvizo.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.selvizo.common.R;
import com.selvizo.common.utils.DimenUtil;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircularProgressView extends View {

    /**
     * Both paints draw outlines only. They share one stroke width, set in the constructor.
     */
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    /**
     * The ring is 8dp thick. The back ring uses the line colour, and the progress arc is blue with
     * round ends.
     */
    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = DimenUtil.dp2px(context, 8);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(ContextCompat.getColor(context, R.color.common_line));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.common_blue));
    }

    /**
     * Values outside 0..100 are held to the nearer end.
     */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0. invalidate() then schedules a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is pulled in by half the stroke width to
        // keep the ring inside the view. With a 24 px stroke on a 100x100 view, the oval runs from
        // 12 to 88.
        float inset = backPaint.getStrokeWidth() / 2;
        // The oval follows the view's bounds, so a view that is not square draws an ellipse.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // The arc starts at -90 degrees, which is the top, and its positive sweep runs clockwise.
        // For example, progress 25 sweeps 360 * 25 / 100 = 90 degrees, reaching three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
