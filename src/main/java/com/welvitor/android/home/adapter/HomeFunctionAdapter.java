/*
 * Lists the home function entries from Datas.getHomeFunctionData(); each MainFunctionBean supplies
 * an icon resource, a second image shown in the ivText view, and a name for the text view.
 */
package com.welvitor.android.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.Datas;
import com.welvitor.android.R;
import com.welvitor.android.home.bean.MainFunctionBean;

public class HomeFunctionAdapter extends BaseQuickAdapter<MainFunctionBean, BaseViewHolder> {

    public HomeFunctionAdapter() {
        super(R.layout.main_item_home_function, Datas.getHomeFunctionData());
    }

    @Override
    protected void convert(BaseViewHolder helper, MainFunctionBean item) {
        // Each row sets all three views, so a recycled row never keeps a previous entry's images
        // or name.
        GlideUtil.loadImage(item.getIconRes(), (ImageView) helper.getView(R.id.image));
        GlideUtil.loadImage(item.getIconTextRes(), (ImageView) helper.getView(R.id.ivText));
        helper.setText(R.id.text, item.getName());
    }
}
