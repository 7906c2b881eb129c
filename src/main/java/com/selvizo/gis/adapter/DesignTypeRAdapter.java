/*
 * Binds each DesignTypeBean.ListBean to a row with a label and an image. The label uses typename,
 * or inst_desc when typename is null or empty, and the image comes from the API host.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.gis.R;

public class DesignTypeRAdapter extends BaseQuickAdapter<DesignTypeBean.ListBean,BaseViewHolder>  {

    public DesignTypeRAdapter() {
        super(R.layout.gis_item_design_type_r);
    }

    @Override
    protected void convert(BaseViewHolder helper, DesignTypeBean.ListBean item) {

        if (!TextUtils.isEmpty(item.getTypename())){
            helper.setText(R.id.name, item.getTypename());
        }else {
            helper.setText(R.id.name, item.getInst_desc());
        }

        if (!TextUtils.isEmpty(item.getImg())){
            // The img value is appended straight onto UrlConstant.getApiHost(), with no separator
            // added between them.
            GlideUtil.loadImage(UrlConstant.getApiHost()+ item.getImg(), (ImageView) helper.getView(R.id.image));
        }else {
            // Clearing the ImageView when there is no image stops a recycled row from showing the
            // previous item's picture, or a load that finishes late.
            Glide.with(helper.itemView).clear((ImageView) helper.getView(R.id.image));
        }

    }
}
