/*
 * Holds static map state shared across the app: the coordinate system id, base map type, server
 * layer data and the resource type list. Its helpers choose their behaviour from MAP_WKID,
 * treating 3857 as metre-based Mercator and any other id as degree-based. They convert GCJ-02
 * locations into map coordinates, map coordinates into GCJ-02 for navigation, and metres into
 * query radii. MAP_WKID, baseType and resTypeList must be set before these helpers are called.
 */
package com.selvizo.gis.context;

import android.text.TextUtils;

import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.selvizo.common.location.ZTECoordinateConverter;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.gis.bean.GisResType;
import com.socks.library.KLog;

import java.util.List;

/**
 * 全局配置信息
 */
public class MapConfig {
    public static final String MAP_TYPE = "3";
    public static final int MAP_MAX_SCALE = 800;//百度1:800
    public static final double MAP_SCALE_DEFAULT = 4514;//默认加载地图比例尺
    /**
     * Sentinel scale value, negative so it cannot be a real scale.
     */
    public static final double MAP_SCALE_NOT_ZOOM = -1;//不缩放地图比例尺
    public static int MAP_WKID = 4326;//当前加载地图坐标系id
    public static String mapId;//当前加载地图id
    public static String RES_URL;
    public static String BASE_URL;
    public static String LABEL_URL;//图层标注
    public static String TAG = "MapConfig";

    public static GisResData gisResData ;//服务端初始化图层数据
    public static String baseType = "baidu";
    public static List<Double> mapBounds;//图层范围


    /**
     * @return 获取点击地图查询范围
     */
    public static String getClickQueryScope() {
        // In 3857 the units are metres, so "10" is 10 m; otherwise the units are degrees, and
        // 0.0001 degrees is about 11 m.
        if (MapConfig.MAP_WKID == 3857) {  //判断当前地图类型
            return "10";
        } else {
            return "0.0001";
        }
    }

    /**
     * @param value
     * @return 获取查询查询范围
     */
    public static double getQueryScope(int value) {
        if (MapConfig.MAP_WKID == 3857) {  //判断当前地图类型
            return value;
        } else {
            // 米换算为经纬度
            return value / 111320f;
        }
    }

    /**
     * @param toNavPoint
     * @return 转换导航坐标系
     */
    public static ZTECoordinateConverter.ZTEPoint getToNavPoint(ZTECoordinateConverter.ZTEPoint toNavPoint) {
        // Mercator input goes to Baidu lat/lon and then to GCJ-02; each converter takes latitude
        // (Y) before longitude (X).
        if (MapConfig.MAP_WKID == 3857) {  //判断当前地图类型
            ZTECoordinateConverter.ZTEPoint naviPoint = ZTECoordinateConverter.convertBDMCToBDLL(toNavPoint.getY(), toNavPoint.getX());
            return ZTECoordinateConverter.bd09_To_Gcj02(naviPoint.getY(), naviPoint.getX());
        } else {
            // 将84坐标转换为gcj02坐标
           return  ZTECoordinateConverter.gps84_To_Gcj02(toNavPoint.getY(), toNavPoint.getX());

        }
    }

    /**
     * @param resTypeId 资源是否显示在地图上
     * @return
     */
    public static boolean isResTypeShowOnMap(String resTypeId) {
        // Linear scan; a null list or an unmatched id gives false.
        if (resTypeList != null) {
            for (GisResType gisResType : resTypeList) {
                if (gisResType.getTypeId() != null && gisResType.getTypeId().equals(resTypeId)) {
                    return true;
                }
            }
        }
        return false;
    }

    //高德定位 坐标转成地图坐标系
    public static Point gdLocationToMapPoint(LocationBean location) {
        ZTECoordinateConverter.ZTEPoint ztePoint = null;
        ZTECoordinateConverter.ZTEPoint wgs84Point;
        // The input is GCJ-02; for Baidu it becomes BD-09 and then Baidu Mercator, and for ArcGIS
        // it becomes WGS84 and then Web Mercator (EPSG:3857).
        if(MAP_WKID==3857){
            if (TextUtils.equals(baseType, "baidu")) {
                //转换百度坐标系
                ZTECoordinateConverter.ZTEPoint bd09LLPoint = ZTECoordinateConverter.gcj02_To_Bd09(location.getLat(), location.getLon());
                ztePoint = ZTECoordinateConverter.convertBDLLToBDMC(bd09LLPoint.getY(), bd09LLPoint.getX());

            } else if (TextUtils.equals(baseType, "arcgis")) {
                 wgs84Point = ZTECoordinateConverter.gcj_To_Gps84(location.getLat(), location.getLon());
                // 转换图层数据EPSG:3857
                double[] points = ZTECoordinateConverter.gxydWGS84ToWebMercator(wgs84Point.getY(), wgs84Point.getX());
                ztePoint = new ZTECoordinateConverter.ZTEPoint(points[0], points[1]);
            }
        }else {
            // For degree-based maps, WGS84 lat/lon is used directly as the map point.
            wgs84Point = ZTECoordinateConverter.gcj_To_Gps84(location.getLat(), location.getLon());
            ztePoint = wgs84Point;
        }

        return new Point(ztePoint.getX(), ztePoint.getY());
    }

    //高德定位 坐标转成地图坐标系
    public static Point gdLocationToMapPoint(double x, double y) {
        ZTECoordinateConverter.ZTEPoint ztePoint = null;
        if(MAP_WKID==3857){
            // Unlike the LocationBean overload, the Baidu branch takes x and y as BD-09 longitude
            // and latitude, with no GCJ-02 step.
            if (TextUtils.equals(baseType, "baidu")) {
                   ztePoint = ZTECoordinateConverter.convertBDLLToBDMC(y, x);
            } else if (TextUtils.equals(baseType, "arcgis")) {
                ZTECoordinateConverter.ZTEPoint  wgs84Point = ZTECoordinateConverter.gcj_To_Gps84(y , x);
                // 转换图层数据EPSG:3857
                double[] points = ZTECoordinateConverter.gxydWGS84ToWebMercator(wgs84Point.getY(), wgs84Point.getX());
                ztePoint = new ZTECoordinateConverter.ZTEPoint(points[0], points[1]);
            }
        }else {
            ztePoint =   ZTECoordinateConverter.gcj_To_Gps84(y , x);
        }

        return new Point(ztePoint.getX(), ztePoint.getY());
    }

    /**
     * @param startPoint 起点
     * @param endPoint   终点
     * @return double 长度
     */
    public static double getDistance(Point startPoint, Point endPoint) {
        // Geodesic distance in the current map spatial reference; linear unit 9001 is the EPSG
        // code for metres.
        double distance = GeometryEngine.geodesicDistance(startPoint, endPoint, SpatialReference.create(MapConfig.MAP_WKID), new LinearUnit(9001));
        KLog.e(TAG, "distance ==" + distance);
        return distance;
    }


     /**
      * Shared resource type list read by isResTypeShowOnMap and MapUtil.getResTypeByLayer; it is
      * assigned outside this class.
      */
     public static List<GisResType> resTypeList;//资源类型列表
}
