/*
 * Binds GisQuestionType items into a layout supplied by the caller, which must contain tv_name.
 * Each name is styled as selected or normal from its isCheck flag.
 */
package com.selvizo.gis.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.GisQuestionType;
import com.selvizo.gis.R;

import java.util.List;

public class GisQuestionReportAdapter extends BaseQuickAdapter<GisQuestionType,BaseViewHolder> {

    public GisQuestionReportAdapter(int layoutResId, @Nullable List<GisQuestionType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GisQuestionType item) {

        helper.setText(R.id.tv_name,item.getName());

        // Each branch sets both the background and the text colour, so a recycled view never keeps
        // the other state's styling.
        if (item.isCheck()){

            selected(helper);
        }else {

            nor(helper);
        }
    }
    /**
     * nor and selected differ only in the background drawable and the parsed text colour they
     * apply to tv_name.
     */
    private void nor(BaseViewHolder helper){
        helper.setBackgroundRes(R.id.tv_name,R.drawable.gis_shape_item_near_res_filter_nor);
        helper.setTextColor(R.id.tv_name, Color.parseColor("#666666"));
    }
    private void selected(BaseViewHolder helper){
        helper.setBackgroundRes(R.id.tv_name,R.drawable.gis_shape_item_near_res_filter_sel);
        helper.setTextColor(R.id.tv_name,Color.parseColor("#1160FF"));
    }
}
