/*
 * Binds each GisAroundPoiItemBean to a row with its name and its distance from the point given to
 * setLocationPoint, computed with MapConfig.getDistance.
 */
package com.selvizo.gis.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.esri.core.geometry.Point;
import com.selvizo.common.location.MapUtil;
import com.selvizo.common.model.response.GisAroundPoiItemBean;
import com.selvizo.gis.R;
import com.selvizo.gis.context.MapConfig;

import java.util.List;

public class GisAroundPoiAdapter extends BaseQuickAdapter<GisAroundPoiItemBean,BaseViewHolder> {

    public GisAroundPoiAdapter(@Nullable List<GisAroundPoiItemBean> data) {
        super(R.layout.gis_around_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GisAroundPoiItemBean item) {

        helper.setText(R.id.tv_name, item.getName());


        // The distance stays blank until a location is set, and also for items missing either
        // coordinate. An X or Y that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        if (locationPoint == null || TextUtils.isEmpty(item.getX())||TextUtils.isEmpty(item.getY())){
            helper.setText(R.id.tv_distance,"");
        }else {
            Point point = new Point(Double.parseDouble(item.getX()),Double.parseDouble(item.getY()));
            double distance = MapConfig.getDistance(locationPoint, point);
            helper.setText(R.id.tv_distance, MapUtil.getKm(distance));
        }
    }

    private Point locationPoint;

    /**
     * Only the field changes here. Rows already bound keep their old distance until they are bound
     * again.
     */
    public void setLocationPoint(Point point){
        this.locationPoint = point;
    }

}
