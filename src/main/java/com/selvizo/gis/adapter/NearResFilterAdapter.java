/*
 * Renders one grid of filter options inside a near-resource group. Each option shows as selected
 * or normal. Options with an empty typeId count as range choices and are matched by layer name
 * against rangList. All others are matched against selectList. Both lists come from the parent
 * adapter by reference, so the parent's changes appear once the grid is rebound. Clicks on tv_name
 * are forwarded as child clicks for the parent to handle.
 */
package com.selvizo.gis.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.gis.R;

import java.util.List;

public class NearResFilterAdapter extends BaseQuickAdapter<MapLayerBean.ChildrenBean, BaseViewHolder> {
    private List<MapLayerBean.ChildrenBean> selectList;
    private List<String> rangList;

    public NearResFilterAdapter(int layoutResId, List<MapLayerBean.ChildrenBean> data,
                                List<MapLayerBean.ChildrenBean> selectList, List<String> rangList) {
        super(layoutResId, data);
        this.selectList = selectList;
        this.rangList = rangList;
    }


    @Override
    protected void convert(BaseViewHolder helper, MapLayerBean.ChildrenBean item) {
        helper.setText(R.id.tv_name, item.getLayerName());
        helper.addOnClickListener(R.id.tv_name);
        if(TextUtils.isEmpty(item.getTypeId())){
            //范围
            if(rangList!=null&&rangList.contains(item.getLayerName())){
                selected(helper);
            }else {
                nor(helper);
            }
        }else {
            if (selectList != null && selectList.contains(item)) {
                selected(helper);
            } else {
                nor(helper);
            }
        }


    }

    /**
     * The normal style is the unselected background with grey text.
     */
    private void nor(BaseViewHolder helper) {
        helper.setBackgroundRes(R.id.tv_name, R.drawable.gis_shape_item_near_res_filter_nor);
        helper.setTextColor(R.id.tv_name, Color.parseColor("#666666"));
    }

    /**
     * The selected style is the selected background with blue text.
     */
    private void selected(BaseViewHolder helper) {
        helper.setBackgroundRes(R.id.tv_name, R.drawable.gis_shape_item_near_res_filter_sel);
        helper.setTextColor(R.id.tv_name, Color.parseColor("#1160FF"));
    }
}
