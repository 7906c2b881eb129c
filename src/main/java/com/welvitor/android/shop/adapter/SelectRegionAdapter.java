/*
 * Lists regions by name and colours the one that matches the selected StaffItemBean in the primary
 * colour, and all others in black50. Matching compares chooseRegion_id values, not object
 * identity.
 */
package com.welvitor.android.shop.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.StaffItemBean;
import com.welvitor.android.R;

public class SelectRegionAdapter extends BaseQuickAdapter<StaffItemBean, BaseViewHolder> {

    protected StaffItemBean itemBean;

    public SelectRegionAdapter() {
        super(R.layout.main_item_select_region);
    }

    /**
     * Only stores the selection; rows already on screen keep their colour until the adapter
     * redraws them.
     */
    public void setItemBean(StaffItemBean itemBean1) {
        itemBean = itemBean1;
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffItemBean item) {
        helper.setText(R.id.tv_name, item.getRegion_name());

        // TextUtils.equals treats two null ids as equal, so a selected bean without an id
        // highlights every row that also lacks one.
        if (itemBean!=null && TextUtils.equals(itemBean.getChooseRegion_id(),item.getChooseRegion_id())){
            helper.setTextColor(R.id.tv_name, helper.itemView.getContext().getResources().getColor(R.color.common_colorprimary));
        } else {
            helper.setTextColor(R.id.tv_name, helper.itemView.getContext().getResources().getColor(R.color.common_black50));
        }


    }
}
