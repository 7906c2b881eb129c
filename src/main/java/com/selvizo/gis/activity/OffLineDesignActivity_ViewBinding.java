/*
 * Fills OffLineDesignActivity's six view fields from a root view and sets them back to null in
 * unbind. The fields are an image, two RadiusTextView labels, an image button and two buttons. A
 * missing id or wrong view type stops binding with an exception.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.selvizo.gis.R;

public class OffLineDesignActivity_ViewBinding implements Unbinder {
  private OffLineDesignActivity target;

  @UiThread
  public OffLineDesignActivity_ViewBinding(OffLineDesignActivity target) {
    // The single-argument form takes the activity's decor view as root, which holds the layout's
    // views only once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffLineDesignActivity_ViewBinding(OffLineDesignActivity target, View source) {
    this.target = target;

    target.imgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'imgIv'", ImageView.class);
    // lonTv and typeTv are cast to RadiusTextView, so the layout must declare those ids with that
    // class or a subclass.
    target.lonTv = Utils.findRequiredViewAsType(source, R.id.lon_tv, "field 'lonTv'", RadiusTextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", RadiusTextView.class);
    target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btnLocation, "field 'btnLocation'", ImageButton.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", Button.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'uploadBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffLineDesignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means a repeated unbind hits the null check and
    // throws.
    this.target = null;

    target.imgIv = null;
    target.lonTv = null;
    target.typeTv = null;
    target.btnLocation = null;
    target.saveBtn = null;
    target.uploadBtn = null;
  }
}
