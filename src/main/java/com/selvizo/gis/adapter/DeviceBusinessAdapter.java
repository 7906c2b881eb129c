/*
 * Binds each DeviceBusinessBean to a row with its name and a device line built from the
 * gis_ph_device format string.
 */
package com.selvizo.gis.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.DeviceBusinessBean;
import com.selvizo.gis.R;

public class DeviceBusinessAdapter extends BaseQuickAdapter<DeviceBusinessBean,BaseViewHolder> {

    public DeviceBusinessAdapter() {
        super(R.layout.gis_item_device_business);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBusinessBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Occupied count, free count and scale are passed by position, so they fill the format's
        // placeholders in that order.
        helper.setText(R.id.tv_device, mContext.getString(R.string.gis_ph_device,
                item.getOccupyCount(), item.getFreeCount(), item.getScale()));
    }
}
