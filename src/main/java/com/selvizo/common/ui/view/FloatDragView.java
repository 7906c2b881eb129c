/*
 * Image view that the user can drag around inside its parent and that, on release, animates
 * horizontally to the nearer side edge. onTouchEvent records the parent's size and the raw touch
 * point on ACTION_DOWN. On ACTION_MOVE it shifts the view by each raw delta, clamped to the parent
 * bounds, and on ACTION_UP it snaps the view left or right. isNotDrag decides whether an event
 * also reaches the superclass, so a tap on a view resting at an edge can still produce a click.
 */
package com.selvizo.common.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * <p>
 *     随着手指的拖动而移动自己的位置。
 * </p>
 */
public class FloatDragView extends AppCompatImageView {
    private int lastX;
    private int lastY;
    private int parentHeight; //父容器的高
    private int parentWidth ; //父容器的宽
    private boolean isDrag;

    public FloatDragView(Context context) {
        super(context);
    }

    public FloatDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the height passed on to the superclass callback is raised by 20; the view's
        // laid-out size is already set when this runs.
        super.onSizeChanged(w, h+20, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // Masking drops the pointer-index bits, so only the action code is compared with the cases
        // below.
        int action = event.getAction()  & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDrag = false;
                // Keeps the parent from intercepting the rest of this gesture, so a scrolling
                // parent cannot take over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                if(getParent()!=null){
                    //获取父容器的宽度和高度
                    ViewGroup mViewGroup = (ViewGroup) getParent();
                    parentHeight = mViewGroup.getHeight();
                    parentWidth = mViewGroup.getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a measured parent there are no bounds to clamp against, so moves are
                // ignored until an ACTION_DOWN has read a non-zero size.
                if (parentHeight <= 0 || parentWidth == 0){
                    isDrag = false;
                    break;
                }
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                //计算两次的位移距离，这里的distance是指的sqrt, 用dx的平方+dy的平方，再开方
                int distance = (int)Math.sqrt((dx * dx) + (dy * dy));
                // dx and dy are whole pixels, so the distance is 0 only when both are 0; in that
                // case nothing moves and isDrag keeps its value.
                if (distance == 0) {
                    break;
                }
                isDrag = true;
                float x = getX() + dx;
                float y = getY() + dy;
                //检测是否到达边缘 左上右下
                x = (x < 0 ? 0 : (x > parentWidth - getWidth() ? parentWidth - getWidth() : x));
                y = y < 0 ? 0 : (y + getHeight() > parentHeight - 0 ? parentHeight - getHeight() - 0 : y);
                setX(x);//要注意，是在父容器内，移动
                setY(y);//要注意，是在父容器内，移动
                // Moving the reference point means the next delta is measured from this event, not
                // from the ACTION_DOWN.
                lastX = rawX;
                lastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                // The snap runs after a real drag, or when the view is not already resting exactly
                // at one of the two edges.
                if ( !isNotDrag()) {
                    setPressed(false);
                    //检测到达边缘，吸附移动
                    if (rawX >= parentWidth / 2) {
                        //靠右吸附
                        this.animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).start();
                    } else {
                        //靠左吸附
                        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", new float[]{getX(), 0});
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.start();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true consumes the event. The superclass, and so click handling, sees the event
        // only when isNotDrag holds.
        return isNotDrag() ? super.onTouchEvent(event) : true;
    }
    /**
     * 是否不是拖拽行为，
     * 如果不是拖拽行为则交给父类，让父类响应点击事件
     */
    private boolean isNotDrag(){
        // True only when this gesture moved the view by no pixel and the view sits at x 0 or at
        // the right edge. While a snap animation is still running, x is between the edges, so a
        // tap is consumed.
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }
}
