/*
 * Builds the nearby-resource filter panel. Each layer group becomes either an expandable grid of
 * options or a trailing row for query and location choice. Group rows host a nested
 * NearResFilterAdapter that shares this adapter's selectList and rangList, so taps in a grid
 * change this adapter's state. A full notifyDataSetChanged then rebuilds every grid from those
 * lists. The query row tracks whether the current location or a map point is the search origin,
 * and callers read the result through the three getters.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layers with a name render as resource groups. A layer without a name renders as the query and
 * location row.
 */
public class NearResAdapter extends BaseQuickAdapter<MapLayerBean, BaseViewHolder> {
    /**
     * These two values are used both as the view types returned by the delegate and as the keys
     * for the two layouts, so they must stay in step.
     */
    private final int TYPE_RES = 0;
    private final int TYPE_OTHER = 1;
    // 最多选择多少种资源
    private int count;
    // 选择资源的集合
    private ArrayList<MapLayerBean.ChildrenBean> selectList;
    /**
     * Holds the chosen search range as a single string. It is seeded in the constructor and
     * replaced, never added to, by the range group's click handler.
     */
    private ArrayList<String> rangList = new ArrayList<>();

    /**
     * True means the search origin is the current location and false means a point on the map. It
     * starts as the current location.
     */
    private boolean currentLocationFlag = true;

    public NearResAdapter(List<MapLayerBean> data, int count) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<MapLayerBean>() {
            @Override
            protected int getItemType(MapLayerBean bean) {
                // A null or empty layer name gives TYPE_OTHER, and any name gives TYPE_RES.
                return TextUtils.isEmpty(bean.getLayerName()) ? TYPE_OTHER : TYPE_RES;
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_RES, R.layout.gis_item_near_res)
                .registerItemType(TYPE_OTHER, R.layout.gis_item_near_other);
        // The stored range under key "near_res_rang" is used when it is non-empty. Otherwise "50"
        // is used, so rangList always holds exactly one entry after construction.
        String range = SpUtils.decodeString("near_res_rang");
        rangList.add(TextUtils.isEmpty(range) ? "50" : range);

        this.count = count;
    }


    @Override
    protected void convert(BaseViewHolder helper, MapLayerBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_RES:
                // The arrow icon and the grid's visibility both follow the layer's expand flag.
                // Tapping the header is forwarded as a child click on rl_top, and the header's
                // listener is expected to flip isExpand and rebind the row.
                helper.setImageResource(R.id.img_arrow, item.isExpand() ? R.drawable.gis_icon_arrow_up : R.drawable.gis_icon_arrow_down);
                helper.addOnClickListener(R.id.rl_top);
                helper.setGone(R.id.rv_res, item.isExpand());
                helper.setText(R.id.tv_name, item.getLayerName());
                RecyclerView resRv = helper.getView(R.id.rv_res);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);

                resRv.setHasFixedSize(true);
                resRv.setLayoutManager(gridLayoutManager);
                // The lists are passed by reference. When selectList is still null, this grid gets
                // null and shows nothing as selected. After the first pick creates the list,
                // notifyDataSetChanged rebinds the row, and the new grid then receives that list.
                NearResFilterAdapter resFilterAdapter = new NearResFilterAdapter(R.layout.gis_item_near_res_filter, item.getChildren(), selectList, rangList);
                resFilterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.tv_name) {
                        MapLayerBean.ChildrenBean filter = item.getChildren().get(position);
                        // The group whose name equals the gis_range string works as a single
                        // choice. Tapping the range that is already chosen does nothing. Any other
                        // range replaces the single entry in rangList.
                        if (TextUtils.equals(mContext.getString(R.string.gis_range), item.getLayerName())) {
                            if (rangList.contains(filter.getLayerName())) {
                                return;
                            }
                            rangList.clear();
                            rangList.add(filter.getLayerName());
                            notifyDataSetChanged();
                        } else {
                            if (selectList == null) {
                                selectList = new ArrayList<>();
                            }
                            if (selectList.contains(filter)) {
                                selectList.remove(filter);
                            } else {
                                // When count is 1 the groups act like radio buttons, because a new
                                // pick clears the earlier one. Otherwise additions stop at count.
                                // For example, with count 3 and three items picked, a fourth tap
                                // shows the limit toast and changes nothing. Removing an item is
                                // always allowed.
                                if (count == 1) {
                                    selectList.clear();
                                } else if (selectList.size() >= count) {
                                    ToastUtil.show(mContext.getString(R.string.gis_select_max_res_num, count));
                                    return;
                                }
                                selectList.add(filter);

                            }

                            notifyDataSetChanged();
                        }

                    }
                });
                resRv.setAdapter(resFilterAdapter);
                break;
            case TYPE_OTHER:
                // The two location options are redrawn directly on this holder without notifying
                // the adapter. Each listener returns early when its option is already active.
                setCurrentLocationFlag(helper, currentLocationFlag);
                // The query button's click is forwarded as a child click, so the owning screen
                // handles the search.
                helper.addOnClickListener(R.id.tv_gis_query);
                helper.getView(R.id.ll_current_location).setOnClickListener(v -> {
                    if (currentLocationFlag) {
                        return;
                    }
                    currentLocationFlag = true;
                    setCurrentLocationFlag(helper, currentLocationFlag);
                });
                helper.getView(R.id.ll_map_location).setOnClickListener(v -> {
                    if (!currentLocationFlag) {
                        return;
                    }
                    currentLocationFlag = false;
                    setCurrentLocationFlag(helper, currentLocationFlag);
                });
                break;
        }
    }

    /**
     * The selected icon goes on one option and the unselected icon on the other, so exactly one
     * looks active.
     */
    protected void setCurrentLocationFlag(BaseViewHolder helper, boolean currentLocationFlag) {
        helper.setImageResource(R.id.iv_current_location, currentLocationFlag ? R.drawable.gis_icon_xz : R.drawable.gis_icon_wx);
        helper.setImageResource(R.id.iv_map_location, currentLocationFlag ? R.drawable.gis_icon_wx : R.drawable.gis_icon_xz);
    }

    public boolean isCurrentLocationFlag() {
        return currentLocationFlag;
    }

    /**
     * Returns the live list, which is null until the first non-range option is tapped.
     */
    public ArrayList<MapLayerBean.ChildrenBean> getSelectList() {
        return selectList;
    }

    public ArrayList<String> getRangList() {
        return rangList;
    }
}
