/*
 * Each item is a list of up to three MainFunctionBean entries, shown in three fixed slots of one
 * row and loaded from Datas.getHomeNewsData(). Every slot is bound the same way: it is made
 * visible, filled from its index, and hidden if reading that index throws.
 */
package com.welvitor.android.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.Datas;
import com.welvitor.android.R;
import com.welvitor.android.home.bean.MainFunctionBean;

import java.util.List;

public class HomeNewsAdapter extends BaseQuickAdapter<List<MainFunctionBean>, BaseViewHolder> {

    public HomeNewsAdapter() {
        super(R.layout.main_item_home_news, Datas.getHomeNewsData());
    }

    @Override
    protected void convert(BaseViewHolder helper, List<MainFunctionBean> item) {
        {
            try {
                // Visibility is reset to true first because a recycled row may have had this slot
                // hidden by an earlier, shorter list.
                helper.setVisible(R.id.layout1, true);
                GlideUtil.loadImage(item.get(0).getIconRes(), (ImageView) helper.getView(R.id.image1));
                helper.setText(R.id.text1, item.get(0).getName());
            } catch (Exception e) {
                e.printStackTrace();
                helper.setVisible(R.id.layout1, false);
            }
        }

        {
            try {
                helper.setVisible(R.id.layout2, true);
                GlideUtil.loadImage(item.get(1).getIconRes(), (ImageView) helper.getView(R.id.image2));
                helper.setText(R.id.text2, item.get(1).getName());
            } catch (Exception e) {
                e.printStackTrace();
                helper.setVisible(R.id.layout2, false);
            }
        }

        {
            try {
                helper.setVisible(R.id.layout3, true);
                GlideUtil.loadImage(item.get(2).getIconRes(), (ImageView) helper.getView(R.id.image3));
                helper.setText(R.id.text3, item.get(2).getName());
            } catch (Exception e) {
                // With a two-entry list, item.get(2) throws in this block, so only layout3 is
                // hidden while slots one and two still show.
                e.printStackTrace();
                helper.setVisible(R.id.layout3, false);
            }
        }
    }
}
