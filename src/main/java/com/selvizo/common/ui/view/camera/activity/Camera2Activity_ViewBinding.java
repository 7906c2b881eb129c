/*
 * Wires Camera2Activity's layout into its fields and sends clicks on its back and capture buttons
 * to the activity's onClick. The constructor finds each view by id under a root view, casts it
 * into the matching field and keeps the two clickable views. unbind reverses this once: it nulls
 * the fields, removes both listeners, and throws if it is called again.
 */
package com.selvizo.common.ui.view.camera.activity;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvizo.common.R;

public class Camera2Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null as its "already cleared" marker.
   */
  private Camera2Activity target;

  /**
   * Kept only so unbind can remove the listener it set on this view.
   */
  private View backButtonView;

  private View cameraButtonView;

  public Camera2Activity_ViewBinding(Camera2Activity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this constructor runs or the lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public Camera2Activity_ViewBinding(final Camera2Activity target, View source) {
    this.target = target;

    target.textureView = Utils.findRequiredViewAsType(source, R.id.textureView, "field 'textureView'", TextureView.class);
    // One lookup feeds both the field and the click listener, and the description names both for
    // the error Butter Knife raises when the id is not found.
    View view = Utils.findRequiredView(source, R.id.iv_back2, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back2, "field 'ivBack'", ImageView.class);
    backButtonView = view;
    // Butter Knife's debouncing listener drops repeat clicks that arrive before the first one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFlash2 = Utils.findRequiredViewAsType(source, R.id.camera_flash2, "field 'ivFlash2'", ImageView.class);
    target.ivSwitch2 = Utils.findRequiredViewAsType(source, R.id.camera_switch2, "field 'ivSwitch2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_camera2, "field 'ivCamera2' and method 'onClick'");
    target.ivCamera2 = Utils.castView(view, R.id.img_camera2, "field 'ivCamera2'", ImageView.class);
    cameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Camera2Activity target = this.target;
    // A second unbind fails here, before it reaches the button fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.ivBack = null;
    target.ivFlash2 = null;
    target.ivSwitch2 = null;
    target.ivCamera2 = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps the activity alive.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    cameraButtonView.setOnClickListener(null);
    cameraButtonView = null;
  }
}
