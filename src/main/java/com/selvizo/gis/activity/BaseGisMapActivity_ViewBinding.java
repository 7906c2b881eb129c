/*
 * Binds the GIS map screen's views into the fields of a BaseGisMapActivity and clears them again.
 * The constructor looks up every view by resource id under a root view and assigns it to the
 * matching activity field, with the map, measuring, search, history, filter, location and
 * resource-info panels all bound in one pass. unbind() reverses this by setting each field to
 * null. The binding holds the activity in target between the two calls, and a second unbind is
 * rejected. Subclass bindings extend this class, calling its constructor first and its unbind()
 * last.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.esri.android.map.MapView;
import com.selvizo.gis.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * GIS基础地图V
 */
public class BaseGisMapActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It stays set from construction until unbind(), and null afterwards marks
     * the binding as spent.
     */
    private BaseGisMapActivity target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set; otherwise the required lookups below find nothing and fail.
     */
    public BaseGisMapActivity_ViewBinding(BaseGisMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredViewAsType call finds the view by id and casts it to the given class. The
     * quoted field name is used in the error raised when the id is absent or the view has another
     * type, so one missing view stops the whole binding.
     */
    public BaseGisMapActivity_ViewBinding(BaseGisMapActivity target, View source) {
        this.target = target;

        // title_tv is the same id that GisDesignNewActivity_ViewBinding binds to its own title_tv
        // field, so on that screen both fields refer to one TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);

        target.top = Utils.findRequiredViewAsType(source, R.id.mIv, "field 'top'", ImageView.class);
        // The map widget comes from the Esri Android map library. Like every other lookup here, it
        // is only found if it sits under source.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapView'", MapView.class);
        target.rangingIb = Utils.findRequiredViewAsType(source, R.id.ranging_ib, "field 'rangingIb'", ImageButton.class);

        target.distanceRl = Utils.findRequiredViewAsType(source, R.id.distance_rl, "field 'distanceRl'", RadiusLinearLayout.class);
        target.modeRl = Utils.findRequiredViewAsType(source, R.id.modeRl, "field 'modeRl'", RadiusLinearLayout.class);
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", TextView.class);
        target.recallDistanceTv = Utils.findRequiredViewAsType(source, R.id.recall_distance_tv, "field 'recallDistanceTv'", TextView.class);
        target.cancelDistanceTv = Utils.findRequiredViewAsType(source, R.id.cancel_distance_tv, "field 'cancelDistanceTv'", TextView.class);
        target.distanceSearchTv = Utils.findRequiredViewAsType(source, R.id.distance_search_tv, "field 'distanceSearchTv'", TextView.class);

        target.centerPointIv = Utils.findRequiredViewAsType(source, R.id.centerPointIv, "field 'centerPointIv'", ImageView.class);
        target.mode_sure_rt = Utils.findRequiredViewAsType(source, R.id.mode_sure_rt, "field 'mode_sure_rt'", TextView.class);
        target.mode_cancel_rt = Utils.findRequiredViewAsType(source, R.id.mode_cancel_rt, "field 'mode_cancel_rt'", TextView.class);
        target.zoomInIb = Utils.findRequiredViewAsType(source, R.id.zoomin_ib, "field 'zoomInIb'", ImageButton.class);
        target.modeIb = Utils.findRequiredViewAsType(source, R.id.mode_ib, "field 'modeIb'", ImageButton.class);
        target.zoomOutIb = Utils.findRequiredViewAsType(source, R.id.zoomout_ib, "field 'zoomOutIb'", ImageButton.class);
        target.btnLocation = Utils.findRequiredViewAsType(source, R.id.btnLocation, "field 'btnLocation'", ImageButton.class);
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageButton.class);
        target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageButton.class);

        // findRequiredView returns a plain View with no cast. Fields bound this way can hold any
        // view type the layout uses at that id.
        target.filterTV = Utils.findRequiredView(source, R.id.filter, "field 'filterTV'");
        target.searchET = Utils.findRequiredViewAsType(source, R.id.searchWord, "field 'searchET'", EditText.class);

        // searchLayout, cleanIv and both history-title fields are bound as untyped Views. Only
        // presence is checked for them, not class.
        target.searchLayout = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout'");
        target.cleanIv = Utils.findRequiredView(source, R.id.clean_iv, "field 'cleanIv'");
        // The field name does not match the id: tvTitleHistory receives the view with id
        // layoutTitleHistory.
        target.tvTitleHistory = Utils.findRequiredView(source, R.id.layoutTitleHistory, "field 'tvTitleHistory'");
        target.tvTitleHistoryClear = Utils.findRequiredView(source, R.id.tvTitleHistoryClear, "field 'tvTitleHistoryClear'");
        // The SmartRefreshLayout must have exactly this class or a subclass. A different container
        // at srlSearch fails the cast check during binding.
        target.srlSearch = Utils.findRequiredViewAsType(source, R.id.srlSearch, "field 'srlSearch'", SmartRefreshLayout.class);
        // The field searchRV binds to id searchView, while rvSearch further down binds to
        // rv_search. These are two separate RecyclerViews.
        target.searchRV = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchRV'", RecyclerView.class);

        target.his_rc = Utils.findRequiredViewAsType(source, R.id.his_rc, "field 'his_rc'", RecyclerView.class);
        target.filteringRc = Utils.findRequiredViewAsType(source, R.id.filtering_rc, "field 'filteringRc'", RecyclerView.class);

        target.search_rll = Utils.findRequiredViewAsType(source, R.id.search_rll, "field 'search_rll'", RadiusLinearLayout.class);

        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backBtn, "field 'backBtn'", ImageView.class);
        target.tvSearchType = Utils.findRequiredViewAsType(source, R.id.tv_search_type, "field 'tvSearchType'", TextView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.tvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'tvClose'", TextView.class);
        target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvLon = Utils.findRequiredViewAsType(source, R.id.tv_lon, "field 'tvLon'", TextView.class);
        target.tvLat = Utils.findRequiredViewAsType(source, R.id.tv_lat, "field 'tvLat'", TextView.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
        target.llOpt = Utils.findRequiredViewAsType(source, R.id.ll_opt, "field 'llOpt'", LinearLayout.class);
        target.rvOpt = Utils.findRequiredViewAsType(source, R.id.rv_opt, "field 'rvOpt'", RecyclerView.class);
        target.llPos = Utils.findRequiredViewAsType(source, R.id.ll_pos, "field 'llPos'", LinearLayout.class);
        // This group from llResInfo to tvResCode binds the resource-info panel: type, name,
        // location, location state, distance and code rows, plus the controls inside them.
        target.llResInfo = Utils.findRequiredViewAsType(source, R.id.ll_res_info, "field 'llResInfo'", LinearLayout.class);
        target.tvResType = Utils.findRequiredViewAsType(source, R.id.tv_res_type, "field 'tvResType'", TextView.class);
        target.tvResName = Utils.findRequiredViewAsType(source, R.id.tv_res_name, "field 'tvResName'", TextView.class);
        target.tvResLocation = Utils.findRequiredViewAsType(source, R.id.tv_res_location, "field 'tvResLocation'", TextView.class);
        target.tvResLocationState = Utils.findRequiredViewAsType(source, R.id.tv_res_location_state, "field 'tvResLocationState'", TextView.class);
        // ibSetLocationMode is an ImageButton placed among the panel's TextViews and layouts. A
        // layout that uses another view type at this id fails here.
        target.ibSetLocationMode = Utils.findRequiredViewAsType(source, R.id.ib_set_location_mode, "field 'ibSetLocationMode'", ImageButton.class);
        target.tvResDetail = Utils.findRequiredViewAsType(source, R.id.tv_res_detail, "field 'tvResDetail'", TextView.class);
        target.ivLocationClose = Utils.findRequiredViewAsType(source, R.id.iv_location_close, "field 'ivLocationClose'", ImageView.class);
        target.llResLocation = Utils.findRequiredViewAsType(source, R.id.ll_res_location, "field 'llResLocation'", LinearLayout.class);
        target.llResLocationState = Utils.findRequiredViewAsType(source, R.id.ll_res_location_state, "field 'llResLocationState'", LinearLayout.class);
        target.llResDistance = Utils.findRequiredViewAsType(source, R.id.ll_res_distance, "field 'llResDistance'", LinearLayout.class);
        target.tvResDistance = Utils.findRequiredViewAsType(source, R.id.tv_res_distance, "field 'tvResDistance'", TextView.class);
        target.llResName = Utils.findRequiredViewAsType(source, R.id.ll_res_name, "field 'llResName'", LinearLayout.class);
        target.llResType = Utils.findRequiredViewAsType(source, R.id.ll_res_type, "field 'llResType'", LinearLayout.class);
        target.tvResCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_res_code_tip, "field 'tvResCodeTip'", TextView.class);
        target.tvResCode = Utils.findRequiredViewAsType(source, R.id.tv_res_code, "field 'tvResCode'", TextView.class);


        // tvSearchTypeTip is bound last. In unbind() it is also cleared last, which keeps the two
        // member lists aligned.
        target.tvSearchTypeTip = Utils.findRequiredViewAsType(source, R.id.tv_search_type_tip, "field 'tvSearchTypeTip'", TextView.class);
    }

    /**
     * Called once when the activity is torn down, after which the fields no longer hold views.
     * Subclasses call this after clearing their own fields.
     */
    @Override
    public void unbind() {
        // Copies the field to a local before the check, so the nulling that follows still has the
        // activity to clear.
        BaseGisMapActivity target = this.target;
        // A second call finds target already null and throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first releases the activity from the binding even if a later line
        // were to throw.
        this.target = null;

        // Every field assigned in the constructor is set back to null here, in the same grouping.
        // A field added to one list needs a matching line in the other.
        target.tvTitle = null;

        target.top = null;
        target.mapView = null;
        target.rangingIb = null;

        target.distanceRl = null;
        target.modeRl = null;
        target.distanceTv = null;
        target.recallDistanceTv = null;
        target.cancelDistanceTv = null;
        target.distanceSearchTv = null;

        target.centerPointIv = null;
        target.mode_sure_rt = null;
        target.mode_cancel_rt = null;
        target.zoomInIb = null;
        target.modeIb = null;
        target.zoomOutIb = null;
        target.btnLocation = null;
        target.closeIv = null;
        target.moreIv = null;

        target.filterTV = null;
        target.searchET = null;

        target.searchLayout = null;
        target.cleanIv = null;
        target.tvTitleHistory = null;
        target.tvTitleHistoryClear = null;
        target.srlSearch = null;
        target.searchRV = null;

        target.his_rc = null;
        target.filteringRc = null;

        target.search_rll = null;

        target.backBtn = null;
        target.tvSearchType = null;
        target.tvSearch = null;
        target.tvClose = null;
        target.llLocation = null;
        target.tvLocation = null;
        target.tvLon = null;
        target.tvLat = null;
        target.rvSearch = null;


        target.imgScan = null;
        target.llOpt = null;
        target.rvOpt = null;

        target.llPos = null;

        target.llResInfo = null;
        target.tvResType = null;
        target.tvResName = null;
        target.tvResLocation = null;
        target.tvResLocationState = null;
        target.ibSetLocationMode = null;
        target.tvResDetail = null;
        target.ivLocationClose = null;
        target.llResLocation = null;
        target.llResLocationState = null;
        target.llResDistance = null;
        target.tvResDistance = null;
        target.llResName = null;
        target.llResType = null;
        target.tvResCodeTip = null;
        target.tvResCode = null;

        target.tvSearchTypeTip = null;


    }
}
