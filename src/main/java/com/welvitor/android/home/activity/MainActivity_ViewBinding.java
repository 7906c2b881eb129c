/*
 * Binds MainActivity's fragment pager and bottom navigation view into its fields by id, and sets
 * them back to null on unbind. The one-argument constructor looks the views up under the activity
 * window's decor view. Unbind may run only once.
 */
package com.welvitor.android.home.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welvitor.android.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted field name only goes into that error message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vpFragment, "field 'mViewPager'", ViewPager.class);
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'mNavigation'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A null target means the bindings were already undone, so a second unbind throws instead
        // of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mNavigation = null;
    }
}
