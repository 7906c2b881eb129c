/*
 * Binds MultiScanActivity's six view fields to views found by id, and sets them back to null on
 * unbind. The one-argument constructor searches the activity window's decor view, so the layout
 * must already be set. Each lookup fails if its id is missing or of the wrong type. unbind may run
 * only once, because a second call throws IllegalStateException.
 */
package com.selvizo.common.ui.view.multiscan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.common.R;
import com.selvizo.common.ui.view.ScanResultView;

public class MultiScanActivity_ViewBinding implements Unbinder {
  private MultiScanActivity target;

  public MultiScanActivity_ViewBinding(MultiScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MultiScanActivity_ViewBinding(MultiScanActivity target, View source) {
    this.target = target;

    target.scanResultView = Utils.findRequiredViewAsType(source, R.id.scan_result_view, "field 'scanResultView'", ScanResultView.class);
    target.rlMultiHint = Utils.findRequiredViewAsType(source, R.id.rlMultiHint, "field 'rlMultiHint'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.ivScanBg = Utils.findRequiredViewAsType(source, R.id.ivScanBg, "field 'ivScanBg'", ImageView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
  }

  @Override
  public void unbind() {
    MultiScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so any later unbind sees the bindings as already gone.
    this.target = null;

    target.scanResultView = null;
    target.rlMultiHint = null;
    target.tvCancel = null;
    target.ivScanBg = null;
    target.titleBack = null;
    target.imgPhoto = null;
  }
}
