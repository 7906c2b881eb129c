/*
 * Binds NearResActivity's four annotated view fields to views found under a root view, and unbind
 * clears them again.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.gis.R;

public class NearResActivity_ViewBinding implements Unbinder {
  private NearResActivity target;

  @UiThread
  public NearResActivity_ViewBinding(NearResActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearResActivity_ViewBinding(NearResActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.mIv, "field 'top'", ImageView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageButton.class);
    target.rvNearRes = Utils.findRequiredViewAsType(source, R.id.rv_near_res, "field 'rvNearRes'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearResActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.top = null;
    target.closeIv = null;
    target.rvNearRes = null;
  }
}
