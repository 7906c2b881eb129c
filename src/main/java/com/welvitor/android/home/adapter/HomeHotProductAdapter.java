/*
 * Shows the hot product titles from Datas.getHomeHotProductData(); every row uses the same news
 * icon, and the description text is picked by the row's adapter position rather than by the item.
 */
package com.welvitor.android.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.utils.GlideUtil;
import com.welvitor.android.Datas;
import com.welvitor.android.R;

public class HomeHotProductAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeHotProductAdapter() {
        super(R.layout.main_item_home_hot_function, Datas.getHomeHotProductData());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        GlideUtil.loadImage(R.drawable.main_icon_news, (ImageView) helper.getView(R.id.image));
        helper.setText(R.id.title, item);
        // Positions 0 to 3 each get a fixed description; from position 4 on, the content view is
        // not set here, so a recycled row keeps whatever text it last showed.
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.content, "星河软件新一代云网采集控制平台，采用微服务云化技术架构，遵循设计态与运行态的设计理念");
        } else if (helper.getAdapterPosition() == 1) {
            helper.setText(R.id.content, "根据集团关于全面开展实体渠道省级集中化管理的通知以及东岭通信业务部门的系统改造要求");
        } else if (helper.getAdapterPosition() == 2) {
            helper.setText(R.id.content, "南岳网络新一代数据中心，是实现IT转型由功能提供为主转向数据服务为主的催化剂");
        } else if (helper.getAdapterPosition() == 3) {
            helper.setText(R.id.content, "东岭通信渠道中心系统，渠道集中化管理的一站式平台");
        }
    }
}
