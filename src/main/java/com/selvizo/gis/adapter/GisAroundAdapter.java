/*
 * Binds each GisAroundItemBean to a row with a name and a distance. The name is the type name,
 * then a space, then the item name, and the type name is highlighted in the common_color3f6cfa
 * colour.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.location.MapUtil;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.utils.StringUtil;
import com.selvizo.gis.R;

import java.util.List;

public class GisAroundAdapter extends BaseQuickAdapter<GisAroundItemBean,BaseViewHolder> {

    public GisAroundAdapter(@Nullable List<GisAroundItemBean> data) {
        super(R.layout.gis_around_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GisAroundItemBean item) {
        StringBuffer buffer = new StringBuffer();

        // Each part is skipped when null or empty. For example, type "Pole" with name "A1" gives
        // "Pole A1", and an empty type gives just "A1" with no highlight.
        if (!TextUtils.isEmpty(item.getTypeName())){
            buffer.append(item.getTypeName());
            buffer.append(" ");
        }

        if (!TextUtils.isEmpty(item.getName())){
            buffer.append(item.getName());
        }

        if (!TextUtils.isEmpty(item.getTypeName())){
            helper.setText(R.id.tv_name,StringUtil.highlight(buffer.toString(),item.getTypeName(),mContext.getResources().getColor(R.color.common_color3f6cfa),0,0,true));
        }else {
            helper.setText(R.id.tv_name,buffer.toString());
        }

        // The numeric distance is turned into a string before MapUtil.getKm formats it for
        // display.
        helper.setText(R.id.tv_distance, MapUtil.getKm(String.valueOf(item.getDistance())));
    }
}
