/*
 * Binds ShopMineFragment's eight view fields to views in a given root by id and nulls them on
 * unbind. Construction throws if an id is missing or a view has the wrong type. unbind may run
 * only once; a second call throws IllegalStateException.
 */
package com.welvitor.android.shop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusTextView;
import com.selvizo.common.ui.view.LineControllerView;
import com.welvitor.android.R;

public class ShopMineFragment_ViewBinding implements Unbinder {
  private ShopMineFragment target;

  /**
   * source must contain every id below; the quoted field name appears in the error when a lookup
   * fails.
   */
  public ShopMineFragment_ViewBinding(ShopMineFragment target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.id_tv = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'id_tv'", TextView.class);
    target.linePassUpdate = Utils.findRequiredViewAsType(source, R.id.line_pass_update, "field 'linePassUpdate'", LineControllerView.class);
    target.collectionLc = Utils.findRequiredViewAsType(source, R.id.collection_lc, "field 'collectionLc'", LineControllerView.class);
    target.versionLc = Utils.findRequiredViewAsType(source, R.id.version_lc, "field 'versionLc'", LineControllerView.class);
    target.lineDebug = Utils.findRequiredViewAsType(source, R.id.lineDebug, "field 'lineDebug'", LineControllerView.class);
    target.lineAccountRemove = Utils.findRequiredViewAsType(source, R.id.lineAccountRemove, "field 'lineAccountRemove'", RadiusTextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes any later unbind fail at the null check.
    ShopMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor's list, so both must change together.
    target.ivAvatar = null;
    target.name_tv = null;
    target.id_tv = null;
    target.linePassUpdate = null;
    target.collectionLc = null;
    target.versionLc = null;
    target.lineDebug = null;
    target.lineAccountRemove = null;
  }
}
