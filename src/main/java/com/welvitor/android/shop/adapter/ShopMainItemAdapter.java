/*
 * Grid adapter for main-menu items: each cell gets the item name as text and, when img is
 * non-empty, an icon loaded from the API host plus that path. The list passed in becomes the
 * adapter's data.
 */
package com.welvitor.android.shop.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.model.response.MainMenuItem;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.R;

import java.util.List;

public class ShopMainItemAdapter extends BaseQuickAdapter<MainMenuItem, BaseViewHolder> {
    public ShopMainItemAdapter(List<MainMenuItem> data) {
        super(R.layout.main_item_gridmain1,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainMenuItem mailItemBean) {
        // An empty or null img skips the load and leaves the ImageView untouched.
        if (!TextUtils.isEmpty(mailItemBean.getImg())){
            GlideUtil.loadImage(UrlConstant.getApiHost()+mailItemBean.getImg(),(ImageView)helper.getView(R.id.imageView));
        }
        helper.setText(R.id.textView,mailItemBean.getName());
    }
}
