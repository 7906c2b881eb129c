/*
 * Binds each GisAroundItemBean to a row that shows only its name in tv_name.
 */
package com.selvizo.gis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.gis.R;

public class GisLineAdapter extends BaseQuickAdapter<GisAroundItemBean,BaseViewHolder> {

    public GisLineAdapter() {
        super(R.layout.gis_item_gis_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, GisAroundItemBean item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
