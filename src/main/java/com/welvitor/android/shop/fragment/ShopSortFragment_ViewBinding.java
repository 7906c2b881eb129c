/*
 * Binds ShopSortFragment's two lists and city label to views in a given root by id and clears them
 * on unbind. A missing id or wrong type throws, and so does a second unbind.
 */
package com.welvitor.android.shop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvitor.android.R;

public class ShopSortFragment_ViewBinding implements Unbinder {
  private ShopSortFragment target;

  public ShopSortFragment_ViewBinding(ShopSortFragment target, View source) {
    this.target = target;

    target.mSortRv = Utils.findRequiredViewAsType(source, R.id.sort_rv, "field 'mSortRv'", RecyclerView.class);
    target.mSortDetailsRv = Utils.findRequiredViewAsType(source, R.id.sort_details_rv, "field 'mSortDetailsRv'", RecyclerView.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopSortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeat unbind fail the check above.
    this.target = null;

    target.mSortRv = null;
    target.mSortDetailsRv = null;
    target.cityTv = null;
  }
}
