/*
 * Fills OffLineListActivity's four view fields from a root view and sets them back to null in
 * unbind. A missing id or wrong view type stops binding with an exception.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvizo.gis.R;

public class OffLineListActivity_ViewBinding implements Unbinder {
  private OffLineListActivity target;

  @UiThread
  public OffLineListActivity_ViewBinding(OffLineListActivity target) {
    // Uses the window's decor view as root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffLineListActivity_ViewBinding(OffLineListActivity target, View source) {
    this.target = target;

    // The tab bar and pager are looked up by their exact classes; a layout that uses another class
    // for either id throws here when the activity binds.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.head_back, "field 'headBack'", ImageView.class);
    target.head_right_tv = Utils.findRequiredViewAsType(source, R.id.head_right_tv, "field 'head_right_tv'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws, because the first one already set target to null.
    this.target = null;

    target.mTabLayout = null;
    target.headBack = null;
    target.head_right_tv = null;
    target.mViewPager = null;
  }
}
