/*
 * Binds each search result to one text row showing getName_(). Click handling and paging are left
 * to the owning screen and the base adapter.
 */
package com.selvizo.gis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.gis.R;

public class SearchAdapter extends BaseQuickAdapter<SearchResultData.SearchData, BaseViewHolder> {
    public SearchAdapter() {
        super(R.layout.gis_item_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchResultData.SearchData searchData) {
        holder.setText(R.id.tvText,searchData.getName_());
    }
}
