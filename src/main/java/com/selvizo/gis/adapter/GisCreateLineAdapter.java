/*
 * Presents DesignTypeBean.ListBean entries as a single-choice list, where the choose flag (1
 * chosen, 0 not) sets each label's selected state. Tapping an unchosen entry makes it the only
 * chosen one through updateChoose. It then passes the entry to the CreateLineChoose callback if
 * one is set. Tapping the already chosen entry does nothing.
 */
package com.selvizo.gis.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.gis.R;

import java.util.List;

/**
 * 创建光缆线路
 */
public class GisCreateLineAdapter extends BaseQuickAdapter<DesignTypeBean.ListBean,BaseViewHolder> {

    public interface CreateLineChoose{
        void createLine(DesignTypeBean.ListBean bean);
    }

    private CreateLineChoose createLineChoose;

    public void setCreateLineChoose(CreateLineChoose createLineChoose) {
        this.createLineChoose = createLineChoose;
    }


    public GisCreateLineAdapter(@Nullable List<DesignTypeBean.ListBean> data) {
        super(R.layout.gis_group_item,data);

    }


    @Override
    protected void convert(BaseViewHolder helper, DesignTypeBean.ListBean item) {
        helper.setText(R.id.content_tv,item.getTypename());
        TextView textView = helper.getView(R.id.content_tv);
        if (item.getChoose()==0){
            textView.setSelected(false);
        }else {
            textView.setSelected(true);
        }

        helper.setOnClickListener(R.id.content_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getChoose()==0){
                    updateChoose(helper.getPosition());
                    if (createLineChoose!=null){
                        createLineChoose.createLine(item);
                    }
                }
            }
        });
    }
    /**
     * Sets choose to 1 at index and to 0 everywhere else, then redraws every row. For example,
     * with three items and index 2 the flags become 0, 0, 1. An index outside the list clears them
     * all.
     */
    public void updateChoose(int index){
        for (int i = 0; i < getData().size(); i++) {
            if (i==index){
                getData().get(i).setChoose(1);
            }else {
                getData().get(i).setChoose(0);
            }
        }

        notifyDataSetChanged();
    }
}
