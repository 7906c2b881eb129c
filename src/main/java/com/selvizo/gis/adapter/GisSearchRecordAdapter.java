/*
 * Binds each stored search record to a single text row that shows its name. The adapter does no
 * selection, click handling or filtering of its own.
 */
package com.selvizo.gis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.db.GisSearchRecordBean;
import com.selvizo.gis.R;

import java.util.List;

/**
 * 检索记录适配器
 */
public class GisSearchRecordAdapter extends BaseQuickAdapter<GisSearchRecordBean, BaseViewHolder> {
    public GisSearchRecordAdapter(List<GisSearchRecordBean> data) {
        super(R.layout.gis_group_item3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GisSearchRecordBean item) {
        helper.setText(R.id.content_tv, item.getName());
    }
}
