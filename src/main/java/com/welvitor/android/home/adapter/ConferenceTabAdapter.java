/*
 * Shows the conference tab labels from Datas.getConferenceTab() and gives the one row at
 * checkPosition a highlight background; calling check() moves the highlight and redraws every row.
 */
package com.welvitor.android.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvitor.android.Datas;
import com.welvitor.android.R;

public class ConferenceTabAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first tab is highlighted before any check() call.
     */
    private int checkPosition = 0;

    public ConferenceTabAdapter() {
        super(R.layout.main_item_conference_tab, Datas.getConferenceTab());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.text, item);
        if (helper.getAdapterPosition() == checkPosition) {
            helper.setBackgroundRes(R.id.text, R.drawable.main_ic_conference_tab_bg);
        } else {
            helper.setBackgroundRes(R.id.text, 0);
        }
    }

    public void check(int position){
        checkPosition = position;
        notifyDataSetChanged();
    }
}
