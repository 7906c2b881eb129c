/*
 * Presents OCOwerBean entries by resName as a single-choice list, where each bean's choose flag
 * sets its label's selected state. Tapping an unchosen entry marks it as the only chosen one
 * through updateChoose. It then hands the entry to the OCOwerChoose callback held in
 * createLineChoose, if any. Taps on the chosen entry are ignored.
 */
package com.selvizo.gis.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.OCOwerBean;
import com.selvizo.gis.R;

import java.util.List;

public class GisDesignOCOwerAdapter extends BaseQuickAdapter<OCOwerBean,BaseViewHolder> {

    public interface OCOwerChoose{
        void ocChoose(OCOwerBean bean);
    }

    private OCOwerChoose createLineChoose;

    public void setCreateLineChoose(OCOwerChoose createLineChoose) {
        this.createLineChoose = createLineChoose;
    }


    public GisDesignOCOwerAdapter(@Nullable List<OCOwerBean> data) {
        super(R.layout.gis_item_choose_tx,data);

    }


    @Override
    protected void convert(BaseViewHolder helper, OCOwerBean item) {
        helper.setText(R.id.content_tv,item.getResName());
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
                        createLineChoose.ocChoose(item);
                    }
                }
            }
        });
    }
    /**
     * Marks only the bean at index with 1 and all others with 0, then refreshes every row. For
     * example, index 0 in a list of two gives 1, 0. An out-of-range index leaves no bean chosen.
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
