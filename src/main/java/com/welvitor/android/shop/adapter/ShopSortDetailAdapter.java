/*
 * Lists sort entries with a name and a logo. The logo loads from the API host plus imgUrl, and
 * rows without an imgUrl show no image.
 */
package com.welvitor.android.shop.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.R;

import java.util.List;

public class ShopSortDetailAdapter extends BaseQuickAdapter<SortItemBean, BaseViewHolder> {
    public ShopSortDetailAdapter(List<SortItemBean> data) {
        super(R.layout.main_item_shop_sortdetail, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SortItemBean item) {
        helper.setText(R.id.name_tv,item.getName());
        ImageView imageView = helper.getView(R.id.logo_iv);
        if (!TextUtils.isEmpty(item.getImgUrl()) ){
            GlideUtil.loadImage(UrlConstant.getApiHost()+item.getImgUrl(),imageView);
        } else {
            // Rows are reused, so without this a row that has no imgUrl would keep the logo from
            // an earlier item.
            imageView.setImageResource(0);
        }

    }
}
