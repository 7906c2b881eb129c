/*
 * Binds the account row, the version text and the version row of SettingsActivity by id from a
 * source view, and nulls them on unbind. The one-argument constructor searches the activity
 * window's decor view, so the layout must be set first. A missing id or a view of the wrong type
 * makes the lookup fail.
 */
package com.selvizo.user.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.user.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.lineAccountRemove = Utils.findRequiredViewAsType(source, R.id.lineAccountRemove, "field 'lineAccountRemove'", RelativeLayout.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.lineVersion = Utils.findRequiredViewAsType(source, R.id.lineVersion, "field 'lineVersion'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A repeated unbind throws IllegalStateException, because the first call already cleared
    // target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.lineAccountRemove = null;
    target.tvVersion = null;
    target.lineVersion = null;
  }
}
