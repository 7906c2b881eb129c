/*
 * Shows resource operations as a grid or list of tiles. Each tile gets its label and icon straight
 * from a ResOptBean, and the adapter adds no click forwarding of its own.
 */
package com.selvizo.gis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.gis.R;
import com.selvizo.gis.bean.ResOptBean;

/**
 * 资源操作Adapter
 */
public class ResOptAdapter extends BaseQuickAdapter<ResOptBean, BaseViewHolder> {
    public ResOptAdapter() {
        super(R.layout.gis_item_res_opt);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResOptBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setImageResource(R.id.img, item.getResId());
    }
}
