/*
 * Wires Tab33Fragment's outer layout, image and title to views found by id in the given root, and
 * nulls them on unbind so the fragment keeps no stale views.
 */
package com.welvitor.android.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.android.R;

public class Tab33Fragment_ViewBinding implements Unbinder {
  private Tab33Fragment target;

  public Tab33Fragment_ViewBinding(Tab33Fragment target, View source) {
    this.target = target;

    // The outer layout is kept as a plain View, so no type is checked; the other two must match
    // their classes or the lookup fails.
    target.layout_2 = Utils.findRequiredView(source, R.id.layout, "field 'layout'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Tab33Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_2 = null;
    target.mImage = null;
    target.mTitle = null;
  }
}
