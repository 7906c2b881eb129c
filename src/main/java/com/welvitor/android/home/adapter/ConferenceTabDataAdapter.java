/*
 * Fills rows from Datas.getConferenceTabData() with the conference tab data layout; convert binds
 * nothing, so the data only sets how many rows appear.
 */
package com.welvitor.android.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvitor.android.Datas;
import com.welvitor.android.R;

public class ConferenceTabDataAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ConferenceTabDataAdapter() {
        super(R.layout.main_item_conference_tab_data, Datas.getConferenceTabData());
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
