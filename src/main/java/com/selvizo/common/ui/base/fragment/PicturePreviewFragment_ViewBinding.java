/*
 * Binds PicturePreviewFragment.photoView to the view with id pv_common_pic. That view must exist
 * and be a PhotoView, or binding fails. Unbinding clears the field and the target, and a second
 * unbind throws.
 */
package com.selvizo.common.ui.base.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.selvizo.common.R;

public class PicturePreviewFragment_ViewBinding implements Unbinder {
  private PicturePreviewFragment target;

  public PicturePreviewFragment_ViewBinding(PicturePreviewFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.pv_common_pic, "field 'photoView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    PicturePreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
