/*
 * Renders NewsBean items with one of three layouts registered per item type; the base adapter
 * picks the layout from each item's type, and convert binds views to match. Passing null to super
 * starts it with no data, so items must be supplied later.
 */
package com.welvitor.android.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.common.utils.TimeUtil;
import com.welvitor.android.R;

public class Tab2NewsListAdapter extends BaseMultiItemQuickAdapter<NewsBean, BaseViewHolder> {

    public Tab2NewsListAdapter() {
        super(null);
        addItemType(1, R.layout.main_item_tab2_news_common_text);
        addItemType(2, R.layout.main_item_tab2_news_common);
        addItemType(3, R.layout.main_item_tab2_news_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {

        switch (helper.getItemViewType()) {
            // Type 1 rows get nothing bound here, so they show their layout as inflated.
            case 1:
                break;
            case 2:
                // Type 2 needs a non-empty image list, since only the first image is loaded.
                GlideUtil.loadImage(item.getImgList().get(0).getUrl(), (ImageView) helper.getView(R.id.image), 14);
                helper.setText(R.id.content, item.getTitle())
                        .setText(R.id.readNum, "阅读次数 " + item.getReadCount() + "次")
                        .setText(R.id.time, TimeUtil.getFormatTimeString(item.getPublishTime(), "yyyy年MM月dd日"));
                break;
            case 3:
                // Type 3 loads a fixed drawable instead of anything from the item.
                GlideUtil.loadImage(R.drawable.main_bg_temp_news2, (ImageView) helper.getView(R.id.image), 14);
                break;
        }
    }
}
