/*
 * Serves a fixed list of views to a ViewPager, one page per view, with the view itself used as the
 * page's key object.
 */
package com.welvitor.android.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a pager, one view each, added when shown and removed when left.
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is held by reference, so its size is the page count at each getCount call.
     */
    private final ArrayList<View> mViews;

    public ViewPagerAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view may have only one parent, so destroyItem must remove it before the pager can add
        // it again.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
