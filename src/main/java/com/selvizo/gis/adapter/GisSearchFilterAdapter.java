/*
 * Shows map layer children as a list of names and tracks which ones are selected for a condition
 * search. The selection lives in the adapter's own list, and getSelectList hands out that same
 * list. reverseChoose flips one row in or out of the selection and redraws just that row, and
 * convert colours the row from the list.
 */
package com.selvizo.gis.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.gis.R;

import java.util.ArrayList;
import java.util.List;

//条件检索的图层adapter
public class GisSearchFilterAdapter extends BaseQuickAdapter<MapLayerBean.ChildrenBean, BaseViewHolder> {
    protected List<MapLayerBean.ChildrenBean> selectList = new ArrayList<>();
    public GisSearchFilterAdapter(List<MapLayerBean.ChildrenBean> data) {
        super(R.layout.gis_group_item2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MapLayerBean.ChildrenBean item) {
        helper.setText(R.id.content_tv, item.getLayerName());
        // Selected rows get the accent colour and all others grey. Membership uses the item's
        // equals.
        if (selectList != null && selectList.contains(item)) {
            helper.setTextColor(R.id.content_tv, mContext.getResources().getColor(R.color.common_coloraccent));
        } else {
            helper.setTextColor(R.id.content_tv, Color.parseColor("#777777"));
        }
    }

    public List<MapLayerBean.ChildrenBean> getSelectList() {
        return selectList;
    }

    /**
     * Tapping the same position twice puts the selection back as it was. Only this position is
     * rebound, so other rows keep their colours until they are bound again.
     */
    public void reverseChoose(int position) {
        MapLayerBean.ChildrenBean item = getItem(position);
        if (getSelectList().contains(item)) {
            getSelectList().remove(item);
        } else {
            getSelectList().add(item);
        }
        notifyItemChanged(position);
    }
}
