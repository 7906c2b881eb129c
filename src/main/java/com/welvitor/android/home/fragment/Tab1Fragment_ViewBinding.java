/*
 * Connects Tab1Fragment's refresh layout, three RecyclerViews, tab strip, pager and four clickable
 * views to views found by id in a source view, and releases them on unbind.
 */
package com.welvitor.android.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.common.view.SlidingTabLayout;
import com.selvizo.common.view.ViewPagerForScrollView;
import com.welvitor.android.R;

public class Tab1Fragment_ViewBinding implements Unbinder {
    private Tab1Fragment target;

    public Tab1Fragment_ViewBinding(Tab1Fragment target, View source) {
        this.target = target;

        // Typed lookups cast to the field's class and throw if the id is absent or the view has a
        // different type. The quoted field name identifies which binding failed.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerFunction = Utils.findRequiredViewAsType(source, R.id.recyclerFunction, "field 'mRecyclerFunction'", RecyclerView.class);
        target.mRecyclerNews = Utils.findRequiredViewAsType(source, R.id.recyclerNews, "field 'mRecyclerNews'", RecyclerView.class);
        target.mRecyclerHotProduct = Utils.findRequiredViewAsType(source, R.id.recyclerHotProduct, "field 'mRecyclerHotProduct'", RecyclerView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerForScrollView.class);
        // These four are bound as plain View without a cast, because the fragment only attaches
        // click streams to them.
        target.ivScan = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan'");
        target.ivSearch = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch'");
        target.layoutBoard = Utils.findRequiredView(source, R.id.layoutBoard, "field 'layoutBoard'");
        target.tvProductMore = Utils.findRequiredView(source, R.id.tvProductMore, "field 'tvProductMore'");
    }

    @Override
    public void unbind() {
        Tab1Fragment target = this.target;
        // Clearing target first makes a second unbind throw rather than run again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every field to null drops the fragment's references to the view hierarchy after
        // unbinding.
        target.mSwipeRefreshLayout = null;
        target.mRecyclerFunction = null;
        target.mRecyclerNews = null;
        target.mRecyclerHotProduct = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.ivScan = null;
        target.ivSearch = null;
        target.layoutBoard = null;
        target.tvProductMore = null;
    }
}
