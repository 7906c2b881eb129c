/*
 * Adapter over ResItemBean rows that inflates main_item_shop_res for each item; convert sets
 * nothing, so rows show only what the layout defines.
 */
package com.welvitor.android.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.ResItemBean;
import com.welvitor.android.R;

import java.util.List;

public class ShopResAdapter extends BaseQuickAdapter<ResItemBean, BaseViewHolder> {
    public ShopResAdapter(List<ResItemBean> data) {
        super(R.layout.main_item_shop_res, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ResItemBean item) {

    }
}
