/*
 * Shows one group's layers as selectable tiles with a type icon and a name, and builds a
 * comma-joined list of the chosen layer type ids. Tapping a tile flips its choose flag and its
 * views' selected state directly, without notifying the adapter. The shared LayerItem objects
 * carry the choice back to whoever holds them.
 */
package com.selvizo.gis.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.model.response.LayerItem;
import com.selvizo.common.utils.GlideUtil;
import com.selvizo.gis.R;

import java.util.List;
import java.util.Locale;

public class GisGroupItemAdapter extends BaseQuickAdapter<LayerItem, BaseViewHolder> {

    public GisGroupItemAdapter(@Nullable List<LayerItem> data) {
        super(R.layout.gis_group_item4, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LayerItem item) {

        helper.setText(R.id.content_tv, item.getLayername());

        TextView textView = helper.getView(R.id.content_tv);
        LinearLayout linearLayout=helper.getView(R.id.ll_item);

        // The icon URL is built from the API host and the type id. For example, type id 12 gives
        // "<host>/html/images/restypeicon/12.png".
        GlideUtil.loadImage(
                String.format(Locale.getDefault(), "%1$s/html/images/restypeicon/%2$s.png",UrlConstant.getApiHost(), item.getTypeid()),
                (ImageView) helper.getView(R.id.img_type));

        if (item.getChoose()==0){
            textView.setSelected(false);
            linearLayout.setSelected(false);
        }else {
            textView.setSelected(true);
            linearLayout.setSelected(true);
        }
        helper.setOnClickListener(R.id.ll_item, v -> {
            if (item.getChoose()==0){
                textView.setSelected(true);
                linearLayout.setSelected(true);
                item.setChoose(1);
            }else {
                textView.setSelected(false);
                linearLayout.setSelected(false);
                item.setChoose(0);
            }
        });
    }

    /**
     * Each item with choose 1 adds "gis", its type id and a comma. So chosen ids 3 and 7 give
     * "gis3,gis7," with a trailing comma, and no choice gives an empty string.
     */
    public String getChooseGisGroupItem(){
        StringBuffer stringBuffer = new StringBuffer( );
        for (int i = 0; i < getData().size(); i++) {
            LayerItem layerItem = getData().get(i);
            if (layerItem.getChoose()==1){
                stringBuffer.append("gis"+layerItem.getTypeid());
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }
}
