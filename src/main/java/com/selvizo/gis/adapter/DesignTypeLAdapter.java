/*
 * Binds each DesignTypeBean to a row that shows its type name. The name uses the primary colour
 * when the bean is checked and the plain text colour when it is not.
 */
package com.selvizo.gis.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.gis.R;

public class DesignTypeLAdapter extends BaseQuickAdapter<DesignTypeBean,BaseViewHolder> {

    public DesignTypeLAdapter() {
        super(R.layout.gis_item_design_type_l);
    }

    @Override
    protected void convert(BaseViewHolder helper, DesignTypeBean item) {

        helper.setText(R.id.tv_name, item.getTypename());

        // Both branches set a colour, so a recycled row never keeps the tint of the bean it showed
        // before.
        if (item.isChecked()){
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.common_colorprimary));
        }else {
            helper.setTextColor(R.id.tv_name,ContextCompat.getColor(mContext,R.color.common_m333333));
        }
    }
}
