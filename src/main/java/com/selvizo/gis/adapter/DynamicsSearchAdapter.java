/*
 * Binds each DynamicsSearchResBean search result to a row showing its type and a display name.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.DynamicsSearchResBean;
import com.selvizo.gis.R;

public class DynamicsSearchAdapter extends BaseQuickAdapter<DynamicsSearchResBean,BaseViewHolder>{
    public DynamicsSearchAdapter() {
        super(R.layout.gis_item_dynamics_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicsSearchResBean item) {
        helper.setText(R.id.tv_type,item.getType());
        // AFULL_NAME is used when present, and the plain name is used when it is null or empty.
        // For example, an empty AFULL_NAME with name "X1" shows "X1".
        String name = TextUtils.isEmpty(item.getAFULL_NAME()) ? item.getName() : item.getAFULL_NAME();
        helper.setText(R.id.tv_name,name);
    }
}
