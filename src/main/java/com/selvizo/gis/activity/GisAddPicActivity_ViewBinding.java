/*
 * Binds GisAddPicActivity's header title and picture list. It also routes clicks on the back and
 * confirm views to the activity's onClickView. unbind() nulls the fields and detaches both
 * listeners.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvizo.gis.R;

/**
 * 已添加的图片列表
 */
public class GisAddPicActivity_ViewBinding implements Unbinder {
    private GisAddPicActivity target;
    /**
     * The clickable views are kept here, not on the activity, so unbind() can remove their
     * listeners later.
     */
    private View headBackView;
    private View tvSureView;

    public GisAddPicActivity_ViewBinding(GisAddPicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GisAddPicActivity_ViewBinding(final GisAddPicActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'tvTitle'", TextView.class);
        target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
        // The back view is only looked up as a View, because its sole use is as a click source.
        // The description string names the method it feeds.
        headBackView = Utils.findRequiredView(source, R.id.head_back, "method 'onClickView'");
        // DebouncingOnClickListener passes the first click on to the activity and ignores clicks
        // that arrive before its posted re-enable runs on the main thread. A quick double tap
        // therefore calls onClickView once.
        headBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both views call the same onClickView with the clicked view. The activity tells
                // them apart by that argument.
                target.onClickView(p0);
            }
        });
        tvSureView = Utils.findRequiredView(source, R.id.tv_sure, "method 'onClickView'");
        tvSureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GisAddPicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.rvPic = null;

        // Removing the listeners stops the anonymous classes, which capture target, from keeping
        // the activity alive through the views.
        headBackView.setOnClickListener(null);
        headBackView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
