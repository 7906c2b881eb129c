/*
 * Binds MainFragment's banner, pager and dot row to views looked up by id in a source view, and
 * clears them again on unbind.
 */
package com.welvitor.android.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.welvitor.android.R;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", Banner.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.indicatorLL = Utils.findRequiredViewAsType(source, R.id.indicator_ll, "field 'indicatorLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // Because target is cleared before the fields, a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainBanner = null;
        target.viewPager = null;
        target.indicatorLL = null;
    }
}
