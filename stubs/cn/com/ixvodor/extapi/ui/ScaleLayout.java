// Stand-in for the wewin printer SDK's zoom layout: pinching scales its content, a single tap is
// reported to the listener.
package cn.com.ixvodor.extapi.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.RelativeLayout;

public class ScaleLayout extends RelativeLayout {

    public interface ZoomLayoutSingleTapListener {
        void onSingleTap();
    }

    private ZoomLayoutSingleTapListener singleTapListener;
    private float scale = 1f;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;

    public ScaleLayout(Context context) {
        super(context);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                if (getChildCount() > 0) {
                    getChildAt(0).setScaleX(scale);
                    getChildAt(0).setScaleY(scale);
                }
                return true;
            }
        });
    }

    public void setZoomLayoutSingleTapListener(ZoomLayoutSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
