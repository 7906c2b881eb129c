/*
 * Wires each view field of ShopMainFragment to the view with the matching id inside a given root
 * view, and clears those fields again on unbind. The constructor does every lookup at once.
 * Building the binding therefore fails immediately if the layout lacks any id or holds a view of
 * another type than the field expects. unbind may run once, after construction, and afterwards the
 * fragment must not touch these fields.
 */
package com.welvitor.android.shop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.selvizo.common.ui.view.CircularProgressView;
import com.selvizo.common.ui.view.transformerslayout.TransformersLayout;
import com.youth.banner.Banner;
import com.welvitor.android.R;

/**
 * Tied to a single fragment instance and a single root view, so a new view hierarchy needs a new
 * binding.
 */
public class ShopMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private ShopMainFragment target;

  /**
   * source must be the inflated root containing all these ids. A failed lookup throws with the
   * quoted field name in its message, which points at the field whose view is missing.
   */
  public ShopMainFragment_ViewBinding(ShopMainFragment target, View source) {
    this.target = target;

    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'", SwipeRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.mainBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mainBanner'", Banner.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'cityTv'", TextView.class);
    target.scanIv = Utils.findRequiredViewAsType(source, R.id.scan_iv, "field 'scanIv'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", RadiusLinearLayout.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    target.workRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_recyclerView, "field 'workRecyclerView'", RecyclerView.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circularProgressView, "field 'circularProgressView'", CircularProgressView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", TextView.class);
    target.tv21 = Utils.findRequiredViewAsType(source, R.id.tv21, "field 'tv21'", TextView.class);
    target.tv22 = Utils.findRequiredViewAsType(source, R.id.tv22, "field 'tv22'", TextView.class);
    target.tv23 = Utils.findRequiredViewAsType(source, R.id.tv23, "field 'tv23'", TextView.class);
    // layoutAnalysic, tipNotice1, tipNotice2 and layoutNotice are fetched without a type check, so
    // any View in the layout satisfies them.
    target.layoutAnalysic = Utils.findRequiredView(source, R.id.layoutAnalysic, "field 'layoutAnalysic'");
    target.transformersLayout = Utils.findRequiredViewAsType(source, R.id.transformersLayout, "field 'transformersLayout'", TransformersLayout.class);
    target.tvNotice1 = Utils.findRequiredViewAsType(source, R.id.tvNotice1, "field 'tvNotice1'", TextView.class);
    target.tipNotice1 = Utils.findRequiredView(source, R.id.tipNotice1, "field 'tipNotice1'");
    target.tvNotice2 = Utils.findRequiredViewAsType(source, R.id.tvNotice2, "field 'tvNotice2'", TextView.class);
    target.tipNotice2 = Utils.findRequiredView(source, R.id.tipNotice2, "field 'tipNotice2'");
    target.layoutNotice = Utils.findRequiredView(source, R.id.layoutNotice, "field 'layoutNotice'");
  }

  @Override
  public void unbind() {
    ShopMainFragment target = this.target;
    // Copying target to a local and checking it first makes a repeated unbind throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added to one list must be added
    // to the other, or the fragment keeps a stale view after unbind.
    target.refreshView = null;
    target.scrollView = null;
    target.mainBanner = null;
    target.cityTv = null;
    target.scanIv = null;
    target.ivSearch = null;
    target.searchTv = null;
    target.workRecyclerView = null;
    target.circularProgressView = null;
    target.tvProgress = null;
    target.tv11 = null;
    target.tv12 = null;
    target.tv13 = null;
    target.tv21 = null;
    target.tv22 = null;
    target.tv23 = null;
    target.layoutAnalysic = null;
    target.transformersLayout = null;
    target.tvNotice1 = null;
    target.tipNotice1 = null;
    target.tvNotice2 = null;
    target.tipNotice2 = null;
    target.layoutNotice = null;
  }
}
