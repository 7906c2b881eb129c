/*
 * Connects WatermarkCameraActivity's layout to its fields and its single onClick handler. The
 * constructor looks up each view by id under a root view and casts it into a field. Ten of those
 * views also get a debounced click listener, and each is kept in a private field here. Seven of
 * the clickable views are also assigned to activity fields. The other three are only clickable.
 * unbind must run at most once: it nulls every field it set on the activity and removes all ten
 * listeners.
 */
package com.selvizo.common.ui.view.camera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvizo.common.R;
import com.selvizo.common.ui.view.camera2.view.AutoTextureView;

public class WatermarkCameraActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which checks it to reject a repeated call.
   */
  private WatermarkCameraActivity target;

  /**
   * This field and the nine other button fields are kept only so unbind can detach their
   * listeners.
   */
  private View flashButtonView;

  private View aeButtonView;

  private View awbButtonView;

  private View isoButtonView;

  private View zoomButtonView;

  private View effectButtonView;

  private View senseButtonView;

  private View backButtonView;

  private View changeCameraButtonView;

  private View imagesButtonView;

  public WatermarkCameraActivity_ViewBinding(WatermarkCameraActivity target) {
    // Uses the decor view as the root, so setContentView must already have run, or every required
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public WatermarkCameraActivity_ViewBinding(final WatermarkCameraActivity target, View source) {
    this.target = target;

    // The view is cast to the project's AutoTextureView, so the layout element with this id must
    // be of that type or a subclass of it.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.textureView_g, "field 'mTextureView'", AutoTextureView.class);
    // The same view object goes into both the activity field and the listener, and the description
    // names both for the lookup error.
    View view = Utils.findRequiredView(source, R.id.iv_flash, "field 'ivFlash' and method 'onClick'");
    target.ivFlash = Utils.castView(view, R.id.iv_flash, "field 'ivFlash'", ImageView.class);
    flashButtonView = view;
    // Every listener forwards the clicked view to the same onClick, so any per-button behaviour
    // there depends on the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field ivAW is bound to the id iv_ae; the string in the description matches the field
    // name, not the id.
    view = Utils.findRequiredView(source, R.id.iv_ae, "field 'ivAW' and method 'onClick'");
    target.ivAW = Utils.castView(view, R.id.iv_ae, "field 'ivAW'", ImageView.class);
    aeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_awb, "field 'ivAWB' and method 'onClick'");
    target.ivAWB = Utils.castView(view, R.id.iv_awb, "field 'ivAWB'", ImageView.class);
    awbButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iso, "field 'ivISO' and method 'onClick'");
    target.ivISO = Utils.castView(view, R.id.iv_iso, "field 'ivISO'", ImageView.class);
    isoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom, "field 'ivZoom' and method 'onClick'");
    target.ivZoom = Utils.castView(view, R.id.iv_zoom, "field 'ivZoom'", ImageView.class);
    zoomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_effect, "field 'ivEffect' and method 'onClick'");
    target.ivEffect = Utils.castView(view, R.id.iv_effect, "field 'ivEffect'", ImageView.class);
    effectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sense, "field 'ivSense' and method 'onClick'");
    target.ivSense = Utils.castView(view, R.id.iv_sense, "field 'ivSense'", ImageView.class);
    senseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are required and assigned, but they get no click listener from this class.
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
    target.mLayoutCapture = Utils.findRequiredViewAsType(source, R.id.homecamera_bottom_relative2, "field 'mLayoutCapture'", RelativeLayout.class);
    target.ivCamereVideo = Utils.findRequiredViewAsType(source, R.id.img_camera_g, "field 'ivCamereVideo'", ImageView.class);
    target.tvSbTxt = Utils.findRequiredViewAsType(source, R.id.txt_sb_txt, "field 'tvSbTxt'", TextView.class);
    // Only the click handler is bound here, and no activity field is set, so the activity cannot
    // reach this view through a field.
    view = Utils.findRequiredView(source, R.id.iv_back_g, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_camera, "method 'onClick'");
    changeCameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_images, "method 'onClick'");
    imagesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WatermarkCameraActivity target = this.target;
    // Calling unbind twice throws here instead of dereferencing button fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means that a listener firing during teardown still calls the local
    // reference, which is not null.
    this.target = null;

    // Nulling these fields lets the activity release its view hierarchy even if the activity
    // object outlives the layout.
    target.mTextureView = null;
    target.ivFlash = null;
    target.ivAW = null;
    target.ivAWB = null;
    target.ivISO = null;
    target.ivZoom = null;
    target.ivEffect = null;
    target.ivSense = null;
    target.mLayoutBottom = null;
    target.mLayoutCapture = null;
    target.ivCamereVideo = null;
    target.tvSbTxt = null;

    // Detaching each listener breaks the view-to-activity reference chain held by the anonymous
    // listener classes.
    flashButtonView.setOnClickListener(null);
    flashButtonView = null;
    aeButtonView.setOnClickListener(null);
    aeButtonView = null;
    awbButtonView.setOnClickListener(null);
    awbButtonView = null;
    isoButtonView.setOnClickListener(null);
    isoButtonView = null;
    zoomButtonView.setOnClickListener(null);
    zoomButtonView = null;
    effectButtonView.setOnClickListener(null);
    effectButtonView = null;
    senseButtonView.setOnClickListener(null);
    senseButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    changeCameraButtonView.setOnClickListener(null);
    changeCameraButtonView = null;
    imagesButtonView.setOnClickListener(null);
    imagesButtonView = null;
  }
}
