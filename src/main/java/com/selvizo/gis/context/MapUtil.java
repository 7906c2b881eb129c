/*
 * Provides map helpers that work on MapConfig state: projecting a tapped screen point into the
 * configured map coordinate system, and grouping the shared resource type list by layer group.
 */
package com.selvizo.gis.context;

import com.esri.android.map.MapView;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.selvizo.gis.bean.GisResType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图用工具类
 */

public class MapUtil {
    /**
     * @param screenPoint
     * @return 函数功能说明:转换点击地图时，坐标
     */
    public static Point transformScreenToMap(Point screenPoint, MapView mapView) {
        // toMapPoint gives a point in the view's own spatial reference, which is then projected to
        // MAP_WKID so it matches the other MapConfig helpers.
        Point clickPoint = mapView.toMapPoint(screenPoint);
        return (Point) GeometryEngine.project(clickPoint, mapView.getSpatialReference(), SpatialReference.create(MapConfig.MAP_WKID));
    }


    //按图层组分组的资源类型集合
    public static Map<String, List<GisResType>> getResTypeByLayer() {
        // Null rather than an empty map when there are no types, so callers must check for null.
        if(MapConfig.resTypeList==null||MapConfig.resTypeList.size()==0){
            return null;
        }
        Map<String, List<GisResType>> levelMap = new HashMap(16);
        // Order within each group follows resTypeList; a null layerGroup becomes a null key, which
        // HashMap allows.
        for (GisResType resType : MapConfig.resTypeList) {
            String layerGroup = resType.getLayerGroup();
            List<GisResType> gridlist = levelMap.get(layerGroup);
            if (gridlist == null) {
                gridlist = new ArrayList<>();
                gridlist.add(resType);
                levelMap.put(layerGroup, gridlist);
            } else {
                gridlist.add(resType);
            }
        }
        return levelMap;
    }
}
