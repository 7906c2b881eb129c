/*
 * Wires Tab4Fragment's avatar, two text views and seven clickable rows to views found by id under
 * the given root, and unbind drops every one of them again. Rows are fetched as plain View since
 * only their clicks are used, while the avatar and texts are type-checked. A missing id stops
 * binding with an exception naming the field.
 */
package com.welvitor.android.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.android.R;

public class Tab4Fragment_ViewBinding implements Unbinder {
  private Tab4Fragment target;

  public Tab4Fragment_ViewBinding(Tab4Fragment target, View source) {
    this.target = target;

    // Lookups follow the field order; the first failing id ends the constructor with the remaining
    // fields unassigned.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.id_tv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'id_tv'", TextView.class);
    target.userinfo_rl = Utils.findRequiredView(source, R.id.userinfo_rl, "field 'userinfo_rl'");
    target.setting_rl = Utils.findRequiredView(source, R.id.setting_rl, "field 'setting_rl'");
    target.notic_lc = Utils.findRequiredView(source, R.id.notic_lc, "field 'notic_lc'");
    target.clean_lc = Utils.findRequiredView(source, R.id.clean_lc, "field 'clean_lc'");
    target.modify_lc = Utils.findRequiredView(source, R.id.modify_lc, "field 'modify_lc'");
    target.cooperation_lc = Utils.findRequiredView(source, R.id.cooperation_lc, "field 'cooperation_lc'");
    target.suggest_lc = Utils.findRequiredView(source, R.id.suggest_lc, "field 'suggest_lc'");
  }

  @Override
  public void unbind() {
    Tab4Fragment target = this.target;
    // Throws if unbind runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.name_tv = null;
    target.id_tv = null;
    target.userinfo_rl = null;
    target.setting_rl = null;
    target.notic_lc = null;
    target.clean_lc = null;
    target.modify_lc = null;
    target.cooperation_lc = null;
    target.suggest_lc = null;
  }
}
