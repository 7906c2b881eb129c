/*
 * Binds the four views of the image-check screen into ImageVerifyActivity's fields and clears them
 * again. Either constructor looks up each id under a source view and casts the result. unbind
 * nulls every field and the stored target, so it may run only once.
 */
package com.welvitor.android.ocr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.common.ui.view.camera.CameraView;
import com.welvitor.android.R;

public class ImageVerifyActivity_ViewBinding implements Unbinder {
  private ImageVerifyActivity target;

  /**
   * With no source given, lookups start at the window's decor view, so the activity's content must
   * already be set.
   */
  public ImageVerifyActivity_ViewBinding(ImageVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageVerifyActivity_ViewBinding(ImageVerifyActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has another type, and names the field in the message.
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cameraView, "field 'mCameraView'", CameraView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", Button.class);
    target.btnStop = Utils.findRequiredViewAsType(source, R.id.btnStop, "field 'btnStop'", Button.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageVerifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.btnStart = null;
    target.btnStop = null;
    target.iv = null;
  }
}
