/*
 * Shows point-of-interest search results as a name line and an address line. Null or empty values
 * show as blank text, and non-empty values are trimmed.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.PoiInfoBean;
import com.selvizo.gis.R;

public class PoiSearchAdapter
        extends BaseQuickAdapter<PoiInfoBean, BaseViewHolder> {

    public PoiSearchAdapter() {
        super(R.layout.gis_item_poi_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfoBean item) {
        // Checking for empty first avoids calling trim on a null name. The address line uses the
        // same guard.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getName())?"":item.getName().trim());
        helper.setText(R.id.tv_addr, !TextUtils.isEmpty(item.getAddress())?item.getAddress().trim():"");

    }
}
