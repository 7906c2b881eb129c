/*
 * Helpers that filter resource beans, build comma-joined id strings for queries, and move an
 * ArcGIS map to a resource before drawing it as a point, line or polygon on a graphics layer. The
 * toGisAround methods first set the map extent through ArcgisMapManager, then queue the drawing
 * through RxTimerUtil so it runs after the extent change. Coordinates from GisAroundItemBean are
 * passed to ZTECoordinateConverter.webMercatorToBdMercator with y first and x second, and element
 * 0 of the result is used as x and element 1 as y. The POI overload and the list form of
 * getEnvelopeByPolygon use the raw parsed values with no conversion. Shapes are matched against
 * the exact strings "Point", "Polyline" and "Polygon", while the isPoint, isPolyline and isPolygon
 * checks also accept the forms prefixed with "geometry".
 */
package com.selvizo.gis.utils;

import android.text.TextUtils;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.selvizo.common.app.App;
import com.selvizo.common.location.ZTECoordinateConverter;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.GisAroundPoiItemBean;
import com.selvizo.common.model.response.GisDataModuleBean;
import com.selvizo.common.model.response.LayerItem;
import com.selvizo.common.model.response.MapLayerInfoBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.rx.RxTimerUtil;
import com.selvizo.gis.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GisResUtils {
    public static List<String> noMapResType = new ArrayList<>(); // 不显示地图的资源类型
    static {
        // Filled once, when the class loads.
        noMapResType.add("1051100006");
        noMapResType.add("1051100005");
        noMapResType.add("1028400002");
        noMapResType.add("1028200001");
    }

    /**
     * Returns null for null or empty input, but an empty list when nothing matches, so callers
     * must handle both cases. Null items are skipped, and TextUtils.equals treats two nulls as
     * equal, so a null shape selects the items whose shape is also null.
     */
    public static List<GisAroundItemBean> getGisRes(List<GisAroundItemBean> list, String shape) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            List<GisAroundItemBean> gisROutes = new ArrayList<>();
            for (GisAroundItemBean item : list) {
                if (item != null && TextUtils.equals(item.getShape(), shape)) {
                    gisROutes.add(item);
                }
            }
            return gisROutes;
        }
    }

    /**
     * Joins the typeid of every item whose choose flag is 1, then drops the trailing comma with
     * substring. Example: A (choose 1), B (choose 0), C (choose 1) builds "A,C," and returns
     * "A,C". The result is "" when the list is null or empty, or when nothing is chosen.
     */
    public static String getSelectedResTypeIds(List<LayerItem> layerList) {
        String typeIds = "";
        if (layerList != null && !layerList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (LayerItem item : layerList) {
                if (item != null) {
                    if (item.getChoose() == 1) {
                        stringBuilder.append(item.getTypeid()).append(",");
                    }
                }
            }
            String tempTypeIds = stringBuilder.toString();
            if (!TextUtils.isEmpty(tempTypeIds)) {
                typeIds = tempTypeIds.substring(0, tempTypeIds.length() - 1);
            }
        }
        return typeIds;
    }


    /**
     * 地图移动特定资源
     */
    public static void toGisAround(MapView mapView,
                                   GraphicsLayer graphicsLayer,
                                   GisAroundItemBean bean) {
        // Returns silently on any null argument, so nothing is zoomed or drawn.
        if (mapView == null || graphicsLayer == null || bean == null) {
            return;
        }
        Envelope envelop = null;
        // A TYPE_GLD resource is zoomed as a single point from its own x/y whatever its shape,
        // while displayRes draws it from its child list. The envelope then has zero size, with
        // both corners on the converted point.
        if (TextUtils.equals(bean.getShape(), "Point")
                || TextUtils.equals(bean.getTypeId(), ResTypeConstant.TYPE_GLD)) {
            // Double.parseDouble throws if x or y is null or not numeric, and nothing here catches
            // it.
            double[] bdLnt = ZTECoordinateConverter.webMercatorToBdMercator(Double.parseDouble(bean.getY()), Double.parseDouble(bean.getX()));
            envelop = new Envelope(bdLnt[0], bdLnt[1], bdLnt[0], bdLnt[1]);
        } else if (TextUtils.equals(bean.getShape(), "Polyline")) {
            envelop = getEnvelopeByLine(bean);
        } else if (TextUtils.equals(bean.getShape(), "Polygon")) {
            envelop = getEnvelopeByPolygon(bean);
        }
        // A null envelope stops both the zoom and the drawing. This happens for an unknown shape,
        // for a line without exactly two valid points, and for a polygon with fewer than three
        // points or with all four bounds equal to zero.
        if (envelop == null) {
            return;
        }
        ArcgisMapManager.setMapExtent(mapView, envelop);
        displayRes(graphicsLayer, bean);
    }

    /**
     * Uses the default marker drawable.
     */
    public static void displayRes(GraphicsLayer mGraphicsLayer, GisAroundItemBean bean) {
        displayRes(mGraphicsLayer, bean, R.drawable.gis_wg_icon_mark);
    }


    /**
     * bean must be non-null because it is dereferenced at once. Nothing is drawn when x or y is
     * empty, even for lines and polygons, which take their own geometry from the paths; the
     * converted point is used only for the Point shape.
     */
    public static void displayRes(GraphicsLayer mGraphicsLayer, GisAroundItemBean bean, int resId) {
        if (!TextUtils.isEmpty(bean.getX())
                && !TextUtils.isEmpty(bean.getY())) {
            double[] bdLnt = ZTECoordinateConverter.webMercatorToBdMercator(Double.parseDouble(bean.getY()), Double.parseDouble(bean.getX()));
            Point ptInfo = new Point();
            ptInfo.setX(bdLnt[0]);
            ptInfo.setY(bdLnt[1]);

            // The drawing is deferred by RxTimerUtil with a value of 1L, so it runs after the
            // extent set in toGisAround. The lambda captures the layer, the bean and resId.
            new RxTimerUtil().timer(1L, aLong -> {
                // 点状资源
                if (TextUtils.equals(bean.getShape(), "Point")) {
                    ArcgisMapManager.displayPoint(mGraphicsLayer, ptInfo, resId, 0, 23,null);
                } else if (TextUtils.equals(bean.getShape(), "Polyline")) {
                    // Each child of a TYPE_GLD polyline is drawn as its own two-point line. A null
                    // or empty child list draws nothing.
                    if (TextUtils.equals(bean.getTypeId(), ResTypeConstant.TYPE_GLD)) {
                        List<GisAroundItemBean> gldList = bean.getList();
                        if (gldList != null && !gldList.isEmpty()) {
                            for (GisAroundItemBean gldBean : gldList) {
                                drawLine(mGraphicsLayer, gldBean);
                            }
                        }
                    } else {
                        drawLine(mGraphicsLayer, bean);
                    }
                    // 面状资源
                } else if (TextUtils.equals(bean.getShape(), "Polygon")) {
                    ArcgisMapManager.drawPolygon(mGraphicsLayer, getPoints(bean), App.getContext().getResources().getColor(R.color.common_wg_polygon));
                }
            });
        }
    }

    /**
     * Draws only when getPoints yields exactly two points; any other count draws nothing.
     */
    public static void drawLine(GraphicsLayer mGraphicsLayer, GisAroundItemBean bean) {
        List<Point> points = getPoints(bean);
        // 只需要取头尾点
        if (points != null && points.size() == 2) {
            ArcgisMapManager.drawLine(mGraphicsLayer, points, App.getContext().getResources().getColor(R.color.common_colorffb70a));
        }
    }


    /**
     * The POI coordinates are parsed as x then y and used as they are, with no converter call.
     * Each of the four envelope corners parses the strings again, and a bad value throws before
     * anything is drawn.
     */
    public static void toGisAround(MapView mapView,
                                   GraphicsLayer graphicsLayer,
                                   GisAroundPoiItemBean bean) {
        if (mapView == null || graphicsLayer == null || bean == null) {
            return;
        }
        ArcgisMapManager.setMapExtent(mapView, new Envelope(Double.parseDouble(bean.getX()), Double.parseDouble(bean.getY()), Double.parseDouble(bean.getX()), Double.parseDouble(bean.getY())));
        Point ptInfo = new Point();
        ptInfo.setX(Double.parseDouble(bean.getX()));
        ptInfo.setY(Double.parseDouble(bean.getY()));
        new RxTimerUtil().timer(1L, aLong -> {
            ArcgisMapManager.displayPoint(graphicsLayer, ptInfo, R.drawable.gis_wg_icon_mark, 0, 23,null);
        });
    }

    /**
     * Uses the two points as opposite envelope corners in the order (x0, y0, x1, y1), and returns
     * null unless there are exactly two points.
     */
    private static Envelope getEnvelopeByLine(GisAroundItemBean bean) {
        Envelope envelop = null;
        List<Point> points = getPoints(bean);
        // 只需要取头尾点
        if (points != null && points.size() == 2) {
            envelop = new Envelope(points.get(0).getX(), points.get(0).getY(), points.get(1).getX(), points.get(1).getY());
        }
        return envelop;
    }

    /**
     * Needs three or more converted points; the first point seeds all four bounds. Example: (1,5),
     * (4,2), (3,7) gives minX 1, minY 2, maxX 4, maxY 7. When all four bounds are exactly zero, it
     * returns null instead of an envelope.
     */
    private static Envelope getEnvelopeByPolygon(GisAroundItemBean bean) {
        Envelope envelop = null;
        List<Point> points = getPoints(bean);
        if (points != null && points.size() > 2) {
            double maxY = 0;
            double minY = 0;
            double maxX = 0;
            double minX = 0;
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                if (i == 0) {
                    maxY = point.getY();
                    minY = point.getY();
                    maxX = point.getX();
                    minX = point.getX();
                } else {
                    maxY = Math.max(maxY, point.getY());
                    minY = Math.min(minY, point.getY());
                    maxX = Math.max(maxX, point.getX());
                    minX = Math.min(minX, point.getX());
                }
            }
            if (maxY != 0 || minY != 0 || maxX != 0 || minX != 0) {
                envelop = new Envelope(minX, minY, maxX, maxY);
            }
        }
        return envelop;
    }

    /**
     * The public list form needs at least two beans, parses each bean's x/y strings directly
     * without conversion, and lets a NumberFormatException propagate. Like the private form, it
     * returns null when all four bounds are zero.
     */
    public static Envelope getEnvelopeByPolygon(List<GisAroundItemBean> points) {
        Envelope envelop = null;
        if (points != null && points.size() >= 2) {
            double maxY = 0;
            double minY = 0;
            double maxX = 0;
            double minX = 0;
            for (int i = 0; i < points.size(); i++) {
                if (i == 0) {
                    maxY = Double.parseDouble(points.get(i).getY());
                    minY = Double.parseDouble(points.get(i).getY());
                    maxX = Double.parseDouble(points.get(i).getX());
                    minX = Double.parseDouble(points.get(i).getX());
                } else {
                    maxY = Math.max(maxY, Double.parseDouble(points.get(i).getY()));
                    minY = Math.min(minY, Double.parseDouble(points.get(i).getY()));
                    maxX = Math.max(maxX, Double.parseDouble(points.get(i).getX()));
                    minX = Math.min(minX, Double.parseDouble(points.get(i).getX()));
                }
            }
            if (maxY != 0 || minY != 0 || maxX != 0 || minX != 0) {
                envelop = new Envelope(minX, minY, maxX, maxY);
            }
        }
        return envelop;
    }

    /**
     * Reads only the first part of geometry.getPaths(). Each entry must be a two-string [x, y]
     * pair; other entries are skipped. Returns null when the geometry, the paths or the first part
     * is null or empty. Returns an empty list when the first part has entries but none of them is
     * a valid pair. Parse errors propagate to the caller.
     */
    public static List<Point> getPoints(GisAroundItemBean bean) {
        GisAroundItemBean.GeometryBean geometry = bean.getGeometry();
        if (geometry == null) {
            return null;
        }
        List<List<List<String>>> compots = geometry.getPaths();
        List<Point> points = null;
        if (compots != null && !compots.isEmpty()) {
            List<List<String>> paths = compots.get(0);
            if (paths != null && !paths.isEmpty()) {
                points = new ArrayList<>();
                for (int j = 0; j < paths.size(); j++) {
                    List<String> xyList = paths.get(j);
                    if (xyList != null && xyList.size() == 2) {
                        double[] bdLnt = ZTECoordinateConverter.webMercatorToBdMercator(Double.parseDouble(xyList.get(1)), Double.parseDouble(xyList.get(0)));
                        points.add(new Point(bdLnt[0], bdLnt[1]));
                    }
                }
            }
        }
        return points;
    }


    /**
     * Scans the entries in the map's iteration order and returns the key of the first bean whose
     * id equals bean.getId(). Returns -1 when nothing matches or when an input is null or empty.
     */
    public static int getGisAroundKey(Map<Integer, GisAroundItemBean> throughCableMap, GisAroundItemBean bean) {
        int key = -1;
        if (throughCableMap == null || throughCableMap.isEmpty() || bean == null) {
            return key;
        }
        for (Map.Entry<Integer, GisAroundItemBean> entry : throughCableMap.entrySet()) {
            GisAroundItemBean tempBean = entry.getValue();
            if (tempBean != null) {
                if (TextUtils.equals(tempBean.getId(), bean.getId())) {
                    key = entry.getKey();
                    break;
                }
            }
        }
        return key;
    }

    /**
     * Has the same null-versus-empty results as getGisRes, but filters on the type id.
     */
    public static List<GisAroundItemBean> getGisAroundResByTypeId(List<GisAroundItemBean> list, String typeId) {

        if (list == null || list.isEmpty()) {
            return null;
        } else {
            List<GisAroundItemBean> gisROutes = new ArrayList<>();
            for (GisAroundItemBean item : list) {
                if (item != null && TextUtils.equals(item.getTypeId(), typeId)) {
                    gisROutes.add(item);
                }
            }
            return gisROutes;
        }
    }

    /**
     * True only for the six type ids listed below; a null bean gives false.
     */
    public static boolean isDeviceOccupyRes(GisAroundItemBean bean) {
        if (bean == null) {
            return false;
        }
        // 当前是设备,需要查询设备占用的资源
        return TextUtils.equals(bean.getResTypeId(), ResTypeConstant.TYPE_GZDH)
                || TextUtils.equals(bean.getResTypeId(), ResTypeConstant.TYPE_GFQX)
                || TextUtils.equals(bean.getResTypeId(), ResTypeConstant.TYPE_JF)
                || TextUtils.equals(bean.getResTypeId(), ResTypeConstant.TYPE_GJJX)
                || TextUtils.equals(bean.getResTypeId(), ResTypeConstant.TYPE_DMTX)
                || TextUtils.equals(bean.getResTypeId(), ResTypeConstant.TYPE_GL);
    }

    /**
     * For each selected layer, in list order, appends the queryid of every module whose typeid
     * matches and whose queryid is non-empty. A type that matches several modules adds several
     * ids, and duplicates are kept. Example: one match gives q1, two give "\"q1,q2\"" with the
     * quotes included. Returns "" when nothing matches.
     */
    public static String getQueryId(List<MapLayerInfoBean> mapLayerInfoBeanList, List<GisDataModuleBean> gisDataModules) {
        if (mapLayerInfoBeanList == null
                || mapLayerInfoBeanList.isEmpty()
                || gisDataModules == null
                || gisDataModules.isEmpty()) {
            return "";
        }
        int selectedResSize = mapLayerInfoBeanList.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedResSize; i++) {
            MapLayerInfoBean selectedRes = mapLayerInfoBeanList.get(i);
            for (int j = 0; j < gisDataModules.size(); j++) {
                GisDataModuleBean gisDataModule = gisDataModules.get(j);
                if (selectedRes != null
                        && gisDataModule != null
                        && TextUtils.equals(selectedRes.getTypeId(), gisDataModule.getTypeid())
                        && !TextUtils.isEmpty(gisDataModule.getQueryid())) {
                    if(stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(gisDataModule.getQueryid());
                }
            }
        }
        String typeIds = stringBuilder.toString();
        // The quotes are added whenever the text contains a comma, which also includes a single
        // queryid that itself holds a comma.
        if (stringBuilder.toString().contains(",")) {
            typeIds = "\"" + stringBuilder.toString() + "\"";
        }
        return typeIds;
    }

    /**
     * Works the same way as the layer-list overload but is keyed by plain type id strings, so a
     * null entry matches modules whose typeid is also null.
     */
    public static String getQueryId(ArrayList<String> typeIds, List<GisDataModuleBean> gisDataModuleBeanList) {
        if (typeIds == null
                || typeIds.isEmpty()
                || gisDataModuleBeanList == null
                || gisDataModuleBeanList.isEmpty()) {
            return "";
        }
        int selectedResSize = typeIds.size();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedResSize; i++) {
            String typeId = typeIds.get(i);
            for (int j = 0; j < gisDataModuleBeanList.size(); j++) {
                GisDataModuleBean gisDataModule = gisDataModuleBeanList.get(j);
                if (gisDataModule != null
                        && TextUtils.equals(typeId, gisDataModule.getTypeid())
                        && !TextUtils.isEmpty(gisDataModule.getQueryid())) {
                    if(stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(gisDataModule.getQueryid());
                }
            }
        }
        String idList = stringBuilder.toString();
        if (stringBuilder.toString().contains(",")) {
            idList = "\"" + stringBuilder.toString() + "\"";
        }
        return idList;
    }

    /**
     * A null input returns a bare new GisAroundBean with no feature set. Otherwise the shape, type
     * name, ids and name are mapped onto the new bean and its feature attributes.
     */
    public static GisAroundBean copyGisAroundBean(GisAroundItemBean selectedRes) {
        GisAroundBean bean = new GisAroundBean();
        if (selectedRes == null) {
            return bean;
        }
        bean.setGeometryType(selectedRes.getShape());
        bean.setLayerName(selectedRes.getTypeName());

        GisAroundBean.FeatureBean featureBean = new GisAroundBean.FeatureBean();
        GisAroundBean.FeatureBean.AttributesBean attributesBean = new GisAroundBean.FeatureBean.AttributesBean();
        // 资源id
        attributesBean.setResid(selectedRes.getResid());
        // 资源编码
        attributesBean.setResno(selectedRes.getNo());
        // 资源类型id
        attributesBean.setTypeid(selectedRes.getTypeId());
        // 资源名称
        attributesBean.setResname(selectedRes.getName());

        featureBean.setAttributes(attributesBean);

        GisAroundBean.FeatureBean.GeometryBean geometryBean = new GisAroundBean.FeatureBean.GeometryBean();

        // X, Y and paths share one try block, so if X fails to parse, Y and the paths are not set
        // either. The exception is printed and the bean is still returned, with its geometry left
        // at its default values.
        try {
            // 设置X
            geometryBean.setX(Double.parseDouble(selectedRes.getX()));
            // 设置Y
            geometryBean.setY(Double.parseDouble(selectedRes.getY()));
            if (selectedRes.getGeometry() != null) { // 设置path
                geometryBean.setPaths(selectedRes.getGeometry().getPaths());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        featureBean.setGeometry(geometryBean);
        bean.setFeature(featureBean);
        return bean;
    }

    /**
     * A null bean gives false here, and in isPolyline and isPolygon as well.
     */
    public static boolean isPoint(GisAroundBean mGisAroundBean) {
        return mGisAroundBean != null && (TextUtils.equals("geometryPoint", mGisAroundBean.getGeometryType())
                || TextUtils.equals("Point", mGisAroundBean.getGeometryType()));
    }

    public static boolean isPolyline(GisAroundBean mGisAroundBean) {
        return mGisAroundBean != null && (TextUtils.equals("geometryPolyline", mGisAroundBean.getGeometryType())
                || TextUtils.equals("Polyline", mGisAroundBean.getGeometryType()));
    }

    public static boolean isPolygon(GisAroundBean mGisAroundBean) {
        return mGisAroundBean != null && (TextUtils.equals("geometryPolygon", mGisAroundBean.getGeometryType())
                || TextUtils.equals("Polygon", mGisAroundBean.getGeometryType()));
    }

    /**
     * Collects the resId of each entry whose resTypeId is TYPE_GFQX and trims the trailing comma.
     * Returns "" when the list is empty or nothing matches.
     */
    public static String getGfResIds(List<GisAroundBean> throughCableList) {
        String ids = "";
        if (throughCableList == null || throughCableList.isEmpty()) {
            return ids;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (GisAroundBean throughCable : throughCableList) {
            if (throughCable != null && TextUtils.equals(throughCable.getResTypeId(), ResTypeConstant.TYPE_GFQX)) {
                stringBuilder.append(throughCable.getResId())
                        .append(",");
            }
        }
        String joinedIds = stringBuilder.toString();
        if (!TextUtils.isEmpty(joinedIds)) {
            ids = joinedIds.substring(0, joinedIds.length() - 1);
        }
        return ids;
    }
}
