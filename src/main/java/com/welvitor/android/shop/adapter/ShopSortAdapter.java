/*
 * Category list with a single chosen entry: each row shows its name, and a choose flag of 1 shows
 * the color_iv marker and uses the accent colour. updateChoose rewrites the flags across the whole
 * list and then redraws it.
 */
package com.welvitor.android.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.SortItemBean;
import com.welvitor.android.R;

import java.util.List;

public class ShopSortAdapter extends BaseQuickAdapter<SortItemBean, BaseViewHolder> {

    public ShopSortAdapter(List<SortItemBean> data) {
        super(R.layout.main_item_shop_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortItemBean item) {
        helper.setText(R.id.name_tv, item.getName());
        if (item.getChoose() == 1) {
            // setGone with true makes the marker visible; with false it is hidden and takes no
            // space.
            helper.setGone(R.id.color_iv, true);
            helper.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.common_coloraccent));
        } else {
            helper.setGone(R.id.color_iv, false);
            helper.setTextColor(R.id.name_tv, mContext.getResources().getColor(R.color.common_font_color1));
        }
    }

    /**
     * Sets choose to 1 only at postion and to 0 everywhere else, for example postion 2 in four
     * items gives 0,0,1,0. An index outside the list clears every flag.
     */
    public void updateChoose(int postion) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == postion){
                getData().get(i).setChoose(1);
            }else {
                getData().get(i).setChoose(0);
            }
        }
        notifyDataSetChanged();
    }
}
