/*
 * Extends the Material TabLayout to draw a bitmap under the selected tab that slides along with a
 * linked ViewPager. Scroll events from the listener installed in setupWithViewPager go to
 * setIndicatorPositionFromTabPosition. updateIndicatorPosition then reads the tab bounds from the
 * strip found by reflection, blends neighbouring tabs by the scroll offset and passes the pixel
 * range to setIndicatorPosition. That method invalidates only on change, and dispatchDraw paints
 * the bitmap centred in the range beneath the tabs.
 */
package com.selvizo.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selvizo.common.R;

import java.lang.reflect.Field;

public class SlidingTabLayout extends TabLayout {

    @SuppressWarnings("unused")
    private static final String TAG = "SlidingTabLayout";
    private int indicatorPaddingBottom =15;
    private int mInitTranslationX;
    private int mInitTranslationY;

    /**
     * Horizontal pixel range of the indicator. A value of -1, or a right edge not past the left,
     * makes dispatchDraw skip the icon.
     */
    private float mIndicatorLeft = -1;
    private int mIndicatorRight = -1;

    private float mSelectionOffset;
    /**
     * Starts at -1, and getChildAt(-1) returns null, so the indicator stays hidden until the first
     * update.
     */
    private int mSelectedPosition = -1;

    private Paint mSelectedIndicatorPaint = new Paint();
    private Bitmap mSlideIcon;
    private ViewPager mLinkedPager;
    /**
     * Listener last added to mLinkedPager, kept so a later setupWithViewPager call can remove it.
     */
    private TabLayout.TabLayoutOnPageChangeListener mSlideListener;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the icon. dispatchDraw draws only the tabs while mSlideIcon
        // is null.
        mSlideIcon = BitmapFactory.decodeResource(getResources(), R.drawable.common_main_icon_tab_strip);
        mInitTranslationY = (getBottom() - getTop()) - mSlideIcon.getHeight();
    }

    public void setIndicatorPositionFromTabPosition(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        updateIndicatorPosition();
    }

    private void updateIndicatorPosition() {
        final LinearLayout tabStrip = getTabStrip();
        if (tabStrip == null){
            return;
        }
        final View selectedTitle = tabStrip.getChildAt(mSelectedPosition);
        int left, right;
        if (selectedTitle != null && selectedTitle.getWidth() > 0) {
            left = selectedTitle.getLeft();
            right = selectedTitle.getRight();

            // The last tab has no next tab, so it never blends. Example: position 0 with offset
            // 0.25, tab 0 at 0..100 and tab 1 at 100..200, gives left 0.25*100+0.75*0 = 25 and
            // right 0.25*200+0.75*100 = 125.
            if (mSelectionOffset > 0f && mSelectedPosition < (tabStrip.getChildCount() - 1)) {
                // Draw the selection partway between the tabs
                View nextTitle = tabStrip.getChildAt(mSelectedPosition + 1);
                left = (int) (mSelectionOffset * nextTitle.getLeft() +
                        (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * nextTitle.getRight() +
                        (1.0f - mSelectionOffset) * right);

            }
        } else {
            left = right = -1;
        }

        setIndicatorPosition(left, right);
    }

    void setIndicatorPosition(int left, int right) {
        // Equal values skip the redraw, so scroll callbacks that land on the same pixels cost
        // nothing.
        if (left != mIndicatorLeft || right != mIndicatorRight) {
            mIndicatorLeft = left;
            mIndicatorRight = right;
            ViewCompat.postInvalidateOnAnimation(SlidingTabLayout.this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mSlideIcon == null) {
            super.dispatchDraw(canvas);
            return;
        }

        // The icon is drawn before super.dispatchDraw so the tabs paint over it. save and restore
        // undo the translate so the children are not shifted.
        canvas.save();
        if (mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft) {

            canvas.translate(mIndicatorLeft, (getBottom() - getTop()) - mSlideIcon.getHeight()-indicatorPaddingBottom );
            // Centres the icon in the range. With left 25, right 125 and a 40-pixel icon, k =
            // (100-40)/2 = 30, so the icon spans 55..95 around the midpoint 75. A range narrower
            // than the icon gives a negative k.
            int k = (int)((mIndicatorRight - mIndicatorLeft - mSlideIcon.getWidth()) / 2.0f);
            canvas.drawBitmap(mSlideIcon, k, 0, mSelectedIndicatorPaint);
        }
        canvas.restore();

        super.dispatchDraw(canvas);
    }

    /**
     * Reads TabLayout's private slidingTabIndicator field by reflection on every call, which means
     * once per scroll update. It returns null when the field is absent or unreadable, and
     * updateIndicatorPosition then leaves the indicator where it was.
     */
    public LinearLayout getTabStrip() {
        LinearLayout tabStrip = null;
        Field tabStripF = null;
        try {
            tabStripF = TabLayout.class.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            tabStripF = null;
        }

        if (tabStripF != null) {
            tabStripF.setAccessible(true);
            try {
                tabStrip = (LinearLayout)tabStripF.get(this);
                if (tabStrip != null) {
                    tabStrip.setClipChildren(false);
                }
            } catch (IllegalAccessException e) {
                tabStrip = null;
            }
        }

        return tabStrip;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager){
        super.setupWithViewPager(viewPager);
        // The old pager loses its listener first, so repeated calls never leave two indicator
        // listeners attached.
        if (mLinkedPager != null && mSlideListener != null) {
            mLinkedPager.removeOnPageChangeListener(mSlideListener);
        }
        mLinkedPager = null;
        mSlideListener = null;
        if(viewPager == null){
            return;
        }
        // This listener is added next to the one super.setupWithViewPager registers. Its super
        // calls keep the standard scroll handling, and it adds the indicator update on each
        // scroll.
        mSlideListener = new TabLayout.TabLayoutOnPageChangeListener(this) {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                setIndicatorPositionFromTabPosition(position,positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        mLinkedPager = viewPager;
        viewPager.addOnPageChangeListener(mSlideListener);
    }
}
