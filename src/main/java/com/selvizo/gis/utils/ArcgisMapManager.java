/*
 * Static helpers for an ArcGIS MapView that filter a dynamic map service, draw resources as
 * graphics, and fit the view around them. For filtering, the selected resource types are grouped
 * into per-sublayer lists of type ids, turned into SQL-like "typeid in (...)" definitions, and
 * applied with a refresh. For drawing, drawGeometry reads server beans, converts each coordinate
 * pair, and draws it with displayPointAddText, displayLineAddText, drawPolygon or displayPoint and
 * drawLine. It gathers the converted points into a padded Envelope, which setMapExtent uses to
 * zoom or pan. The class keeps no state of its own; it reads MapConfig values, ResTypeConstant
 * flags and App context resources, and each draw method returns the graphic id from
 * GraphicsLayer.addGraphic.
 */
package com.selvizo.gis.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.LinearUnit;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.FillSymbol;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.TextSymbol;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvizo.common.app.App;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.image.ImageUtil;
import com.selvizo.common.location.ZTECoordinateConverter;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.LayerItem;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.common.model.response.QueryResBean;
import com.selvizo.common.model.response.ResTypeConstant;
import com.selvizo.common.utils.StringUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.bean.GeometryInfo;
import com.selvizo.gis.bean.GisResType;
import com.selvizo.gis.bean.Res;
import com.selvizo.gis.context.MapConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : ArcgisMap相关操作方法工具类
 */
public class ArcgisMapManager {

    /***
     * 将图层id及图层顺序分别与资源类型id建立映射
     *
     * @param displayResTypeMap sortedDisplayTypes
     * @return HashMap
     */
    private static HashMap<Integer, List<String>> filterDisplayTypes(HashMap<GisResType, Boolean> displayResTypeMap) {
        // Each GisResType is put in the same map twice: once under its layer id and once under its
        // layer order. Example: a type with layer id 3, order 5 and type id "12" gives {3:["12"],
        // 5:["12"]}. If one type's order equals another type's layer id, both type ids end up in
        // one list, because the two kinds of key share the map.
        HashMap<Integer, List<String>> sortedDispalyMap = new HashMap<>(16);
        for (Map.Entry<GisResType, Boolean> entry : displayResTypeMap.entrySet()) {
            Integer gisType = Integer.valueOf(entry.getKey().getLayerId());
            Integer order = Integer.valueOf(entry.getKey().getLayerOrder());
            //  图层id对应的资源类型id
            List<String> typeidsMapValue = sortedDispalyMap.get(gisType);
            if (typeidsMapValue == null) {
                typeidsMapValue = new ArrayList<>();
                sortedDispalyMap.put(gisType, typeidsMapValue);
            }
            typeidsMapValue.add(entry.getKey().getTypeId());

            //  图层顺序对应的资源类型id
            List<String> typeidsArcGisMapValue = sortedDispalyMap.get(order);
            if (typeidsArcGisMapValue == null) {
                typeidsArcGisMapValue = new ArrayList<>();
                sortedDispalyMap.put(order, typeidsArcGisMapValue);
            }
            typeidsArcGisMapValue.add(entry.getKey().getTypeId());
        }
        return sortedDispalyMap;
    }

    /**
     * List variant: every item's typeid goes under key 0, and also under its seqno. Key 0
     * therefore holds every chosen and unchosen type, and an item whose seqno is 0 adds its id to
     * that same list a second time.
     */
    private static HashMap<Integer, List<String>> filterDisplayTypes(List<LayerItem> choseTypes) {
        HashMap<Integer, List<String>> sortedDispalyMap = new HashMap<>(16);
        for (int i = 0; i < choseTypes.size(); i++) {
            LayerItem entry = choseTypes.get(i);
            // The constant key 0 stands for the sublayer that receives all types in this overload.
            Integer gisType = Integer.valueOf("0");
            //  显示顺序
            Integer order = Integer.valueOf(entry.getSeqno());
            List<String> typeidsMapValue = sortedDispalyMap.get(gisType);
            if (typeidsMapValue == null) {
                typeidsMapValue = new ArrayList<>();
                sortedDispalyMap.put(gisType, typeidsMapValue);
            }
            typeidsMapValue.add(entry.getTypeid());

            //  显示顺序对应的资源类型id
            List<String> typeidsArcGisMapValue = sortedDispalyMap.get(order);
            if (typeidsArcGisMapValue == null) {
                typeidsArcGisMapValue = new ArrayList<>();
                sortedDispalyMap.put(order, typeidsArcGisMapValue);
            }
            typeidsArcGisMapValue.add(entry.getTypeid());
        }
        return sortedDispalyMap;
    }

    /**
     * 根据更新后的DisplayTypes的资源筛选地图
     *
     * @param mapLayer
     * @param displayResTypeMap sortedDisplayTypes
     */
    public static void filterMapLayer(ArcGISDynamicMapServiceLayer mapLayer, HashMap<GisResType, Boolean> displayResTypeMap) {
        if (mapLayer == null) {
            return;
        }
        HashMap<Integer, List<String>> sortedDispalyMap = filterDisplayTypes(displayResTypeMap);
        Set<Integer> gisType = sortedDispalyMap.keySet();
        // Only entries whose Boolean value is true count as selected. Their type ids are parsed to
        // Integer, so the later contains check compares String.valueOf of that Integer with the
        // stored strings.
        List<Integer> typeId = new ArrayList<>();
        for (Map.Entry<GisResType, Boolean> entry : displayResTypeMap.entrySet()) {
            if (entry.getValue()) {
                typeId.add(Integer.valueOf(entry.getKey().getTypeId()));
            }
        }
        Map<Integer, String> layerDefs = new HashMap<>(16);
        //  每个图层的资源查询条件
        for (Integer gis : gisType) {
            List<String> typeidsInput = sortedDispalyMap.get(gis);
            List<Integer> typeidsIntersect = new ArrayList<>();
            for (Integer type : typeId) {
                //  该图层中被选中的资源类型
                if (typeidsInput != null && typeidsInput.contains(String.valueOf(type))) {
                    typeidsIntersect.add(type);
                }
            }
            if (typeidsIntersect.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("typeid in (");
                int length = typeidsIntersect.size();
                for (int i = 0; i < length; i++) {
                    sb.append(typeidsIntersect.get(i));
                    if (i < length - 1) {
                        sb.append(",");
                    }
                }
                // Ids are written unquoted and comma separated, then the global MapConfig.mapId is
                // added. Example: [12, 14] becomes "typeid in (12,14) and mapid=" followed by the
                // map id.
                String typeidsString = sb.append(") and mapid=").append(MapConfig.mapId).toString();
                layerDefs.put(gis, typeidsString);
            } else {
                //  该图层没有被选中的资源类型，不显示
                layerDefs.put(gis, null);
            }
        }
        ArcGISLayerInfo[] arcGISLayerInfos = mapLayer.getAllLayers();
        StringBuilder stringBuilder = new StringBuilder();
        // Only sublayers whose id is a key in layerDefs change visibility; visible means a
        // non-null definition. Every other sublayer keeps its current visibility. The log line
        // records the final id:visible pairs.
        for (ArcGISLayerInfo arcGISLayerInfo : arcGISLayerInfos) {
            boolean visible = arcGISLayerInfo.isVisible();
            int id = arcGISLayerInfo.getId();
            if (layerDefs.containsKey(id)) {
                visible = layerDefs.get(id) != null;
            }
            arcGISLayerInfo.setVisible(visible);
            stringBuilder
                    .append(arcGISLayerInfo.getId())
                    .append(":")
                    .append(arcGISLayerInfo.isVisible())
                    .append("; ");
        }
        Log.d("layer_filter", stringBuilder.toString());
        Log.d("layer_filter", layerDefs.toString());
        // The definitions are applied first and refresh comes last, so the redraw uses both the
        // new visibility and the new filters.
        mapLayer.setLayerDefinitions(layerDefs);
        mapLayer.refresh();
    }

    /**
     * 根据更新后的图层选择资源筛选地图
     *
     * @param mapLayer
     * @param handleGisAround handleGisAround
     */
    public static void filterMapLayer(ArcGISDynamicMapServiceLayer mapLayer, List<LayerItem> handleGisAround) {
        if (mapLayer == null) {
            return;
        }
        HashMap<Integer, List<String>> sortedDispalyMap = filterDisplayTypes(handleGisAround);
        Set<Integer> gisType = sortedDispalyMap.keySet();
        //  记录所有图层中被选中的资源的typid
        List<String> typeId = new ArrayList<>();

        // Only items with choose == 1 are treated as selected; all items, selected or not, were
        // already grouped by filterDisplayTypes.
        for (int i = 0; i < handleGisAround.size(); i++) {
            LayerItem layerItem = handleGisAround.get(i);
            if (layerItem.getChoose() == 1) {
                //  当前图层被选中，存储其资源typeid
                typeId.add(layerItem.getTypeid());
            }
        }

        Map<Integer, String> layerDefs = new HashMap<>(16);
        for (int gis : gisType) {
            //  该图层对应的资源typeid
            List<String> typeidsInput = sortedDispalyMap.get(gis);
            List<String> typeidsIntersect = new ArrayList<>();
            for (String type : typeId) {
                //  被选中的资源typeid属于该图层
                if (typeidsInput != null && typeidsInput.contains(String.valueOf(type))) {
                    typeidsIntersect.add(type);
                }
            }
            if (typeidsIntersect.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("typeid in (");
                int length = typeidsIntersect.size();
                for (int i = 0; i < length; i++) {
                    // Unlike the GisResType overload, each id is quoted, e.g. "typeid in
                    // ('12','14') and mapid = " followed by the map id.
                    sb.append("'")
                            .append(typeidsIntersect.get(i))
                            .append("'");
                    if (i < length - 1) {
                        sb.append(",");
                    }
                }
                String typeidsString = sb.append(") and mapid = ").append(MapConfig.mapId).toString();
                layerDefs.put(gis, typeidsString);
            } else {
                //  该图层没有被选中的资源类型，过滤掉全部资源
                layerDefs.put(gis, "typeid in ('')");
            }
        }
        ArcGISLayerInfo[] arcGISLayerInfos = mapLayer.getAllLayers();
        // When the service reports no sublayers, the method returns before setLayerDefinitions and
        // refresh, so no filter is applied at all.
        if (arcGISLayerInfos == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ArcGISLayerInfo arcGISLayerInfo : arcGISLayerInfos) {
            boolean visible = arcGISLayerInfo.isVisible();
            int id = arcGISLayerInfo.getId();
            if (layerDefs.containsKey(id)) {
                visible = layerDefs.get(id) != null;
            }
            arcGISLayerInfo.setVisible(visible);
            stringBuilder.append(arcGISLayerInfo.getId()).append(":").append(arcGISLayerInfo.isVisible()).append("; ");
        }
        Log.d("layer_filter", stringBuilder.toString());
        Log.d("layer_filter", layerDefs.toString());
        mapLayer.setLayerDefinitions(layerDefs);
        mapLayer.refresh();
    }

    /**
     * 根据mapid筛选地图展示
     */
    public static void filterMapLayerByMapId(ArcGISDynamicMapServiceLayer mapLayer,
                                             HashMap<GisResType, Boolean> displayResTypeMap,
                                             String mapId) {
        if (mapLayer == null) {
            return;
        }
        HashMap<Integer, List<String>> sortedDispalyMap = filterDisplayTypes(displayResTypeMap);
        Set<Integer> gisType = sortedDispalyMap.keySet();
        Map<Integer, String> layerDefs = new HashMap<>(16);
        //每个图层的查询条件
        for (Integer gis : gisType) {
            // Every key from filterDisplayTypes gets the same filter on the given mapId, written
            // unquoted. The true or false values are ignored and sublayer visibility is not
            // touched.
            layerDefs.put(gis, "mapid=" + mapId);
        }
        mapLayer.setLayerDefinitions(layerDefs);
        mapLayer.refresh();
    }

    /**
     * 设置显示范围
     *
     * @param mapView
     * @param envelope
     */
    public static void setMapExtent(final MapView mapView, final Envelope envelope) {
        // A zero-width or zero-height envelope, such as one built from a single point, cannot be
        // used as an extent. The view is centred on its (XMax, YMax) corner instead.
        if (envelope.getXMax() == envelope.getXMin() || envelope.getYMax() == envelope.getYMin()) {
            final double y = envelope.getYMax();
            final double x = envelope.getXMax();
            final Point extentCenter = new Point(x, y);
            // A NaN scale is taken to mean the map view is not ready yet. The zoom is retried once
            // on a background thread after a 300 ms sleep; if that thread is interrupted, the zoom
            // is skipped.
            if (Double.valueOf(mapView.getScale()).isNaN()) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            mapView.zoomToScale(extentCenter, MapConfig.MAP_SCALE_DEFAULT);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            } else if (mapView.getScale() > MapConfig.MAP_SCALE_DEFAULT || mapView.getScale() == 0) {
                // Views that are zoomed out further than MAP_SCALE_DEFAULT, or report scale 0, are
                // zoomed to the default scale around the point.
                mapView.zoomToScale(extentCenter, MapConfig.MAP_SCALE_DEFAULT);
            } else {
                // Views already at the default scale or closer keep their scale and are only
                // panned, with animation.
                mapView.centerAt(extentCenter, true);
            }
            return;
        }
        // A non-degenerate envelope replaces the whole visible extent.
        mapView.setExtent(envelope);
    }

    /**
     * 多边形返回数据格式：
     * {"rings": [
     * [[x1,y1],[x2,y2],[x3,y3]],
     * [[x4,y4],[x5,y5],[x6,y6]],
     * ......
     * ]
     * }
     * SimpleFillSymbol(int,SimpleFillSymbol.STYLE) 构造方法中Color的颜色透明度必须加上，否则为全透明
     * <br>颜色透明度为0xFF表示不透明、0x00表示完全透明,其它为半透明
     *
     * @param layer       ArcGis地图graphicsLayer
     * @param pointStr    多边形详细数据
     * @param colorOpacy  例如“0x668aaf4f”，其中“66”为透明度，“8aaf4f”为色值
     * @return geometryInfo
     */
    public static GeometryInfo drawPolygon(GraphicsLayer layer, String pointStr, int colorOpacy) {
        GeometryInfo geometryInfo = null;
        if (TextUtils.isEmpty(pointStr)) {
            return geometryInfo;
        }
        //  解析多边形具体节点信息
        JsonParser parser = new JsonParser();
        // Gson's parse throws on malformed JSON and getAsJsonObject throws if the root is not an
        // object; neither is caught here. A missing "rings" key yields null, which the check below
        // handles.
        JsonObject geometry = parser.parse(pointStr).getAsJsonObject();
        JsonArray rings = geometry.getAsJsonArray("rings");
        //  rings为空时此项多边形数据没有节点信息，直接返回
        if (rings == null || rings.size() == 0) {
            return geometryInfo;
        }
        // A GeometryInfo is created only once at least one ring exists, so callers get null both
        // for empty input and for ring-less geometry.
        geometryInfo = new GeometryInfo();
        int len = rings.size();
        //  统计边界值
        double pointX = 0L;
        double pointY = 0L;
        double pointX1 = 0L;
        double pointY1 = 0L;
        for (int i = 0; i < len; i++) {
            JsonArray ringArray = rings.get(i).getAsJsonArray();
            List<Point> points = new ArrayList<>();
            int ringLen = ringArray.size();
            for (int j = 0; j < ringLen; j++) {
                JsonArray jsonArray = ringArray.get(j).getAsJsonArray();
                points.add(new Point(jsonArray.get(0).getAsDouble(), jsonArray.get(1).getAsDouble()));
                //  获取所有点经纬度最大最小值
                if (i == 0 && j == 0) {
                    // The first vertex of the first ring seeds all four bounds; every later vertex
                    // of any ring widens them. The result is one bounding box over all rings.
                    pointY = jsonArray.get(1).getAsDouble();
                    pointY1 = jsonArray.get(1).getAsDouble();
                    pointX = jsonArray.get(0).getAsDouble();
                    pointX1 = jsonArray.get(0).getAsDouble();
                } else {
                    pointY = Math.max(pointY, jsonArray.get(1).getAsDouble());
                    pointY1 = Math.min(pointY1, jsonArray.get(1).getAsDouble());
                    pointX = Math.max(pointX, jsonArray.get(0).getAsDouble());
                    pointX1 = Math.min(pointX1, jsonArray.get(0).getAsDouble());
                }
            }
            // Each ring is drawn as its own polygon graphic. Its id is added to GeometryInfo's
            // index list, in ring order, so callers can remove or look up every piece.
            int drawIndex = drawPolygon(layer, points, colorOpacy);
            if (geometryInfo.getIndexList() == null) {
                List<Integer> indexList = new ArrayList<>();
                indexList.add(drawIndex);
                geometryInfo.setIndexList(indexList);
            } else {
                geometryInfo.getIndexList().add(drawIndex);
            }
        }
        //  去除边界无数值的情况以免崩溃
        if (pointY != 0L && pointY1 != 0L && pointX != 0L && pointX1 != 0L) {
            // The envelope is set only when all four bounds are non-zero. Example: vertices (1,2),
            // (3,4), (5,0) give a minimum y of 0, so no envelope is attached even though graphics
            // were drawn.
            Envelope envelope = new Envelope();
            envelope.setCoords(pointX1, pointY1, pointX, pointY);
            geometryInfo.setEnvelope(envelope);

        }
        return geometryInfo;

    }

    /**
     * 计算边界坐标
     *
     * @param calculateDatas
     * @return
     */
    public static Envelope calculteEntent(List<Res> calculateDatas) {
        if (calculateDatas == null || calculateDatas.size() == 0) {
            return null;
        }
        // The copy is only iterated below; the caller's list is not modified.
        List<Res> listAll = new ArrayList<>();
        for (Res res : calculateDatas) {
            listAll.add(res);
        }
        int size = listAll.size();
        double pointX = 0L;
        double pointY = 0L;
        double pointX1 = 0L;
        double pointY1 = 0L;
        for (int k = 0; k < size; k++) {
            Res resAll = listAll.get(k);
            String geometryAll = resAll.getGeometry();
            //   Get the geometry
            JsonParser parser = new JsonParser();
            JsonObject geometry = parser.parse(geometryAll).getAsJsonObject();
            JsonArray rings = geometry.getAsJsonArray("rings");
            if (rings == null || rings.size() == 0) {
                // If any single resource has no rings, the whole result is null, even when earlier
                // resources had valid bounds. Malformed geometry JSON throws out of this method.
                return null;
            }
            GeometryInfo geometryInfo = new GeometryInfo();
            int len = rings.size();
            for (int i = 0; i < len; i++) {
                JsonArray ringArray = rings.get(i).getAsJsonArray();
                List<Point> points = new ArrayList<>();
                int ringLen = ringArray.size();
                for (int j = 0; j < ringLen; j++) {
                    JsonArray jsonArray = ringArray.get(j).getAsJsonArray();
                    points.add(new Point(jsonArray.get(0).getAsDouble(), jsonArray.get(1).getAsDouble()));
                    // Seeding happens only at the very first vertex of the first resource, so the
                    // bounds cover every vertex of every resource.
                    if (k == 0 && i == 0 && j == 0) {
                        pointY = jsonArray.get(1).getAsDouble();
                        pointY1 = jsonArray.get(1).getAsDouble();
                        pointX = jsonArray.get(0).getAsDouble();
                        pointX1 = jsonArray.get(0).getAsDouble();
                    } else {
                        pointY = Math.max(pointY, jsonArray.get(1).getAsDouble());
                        pointY1 = Math.min(pointY1, jsonArray.get(1).getAsDouble());
                        pointX = Math.max(pointX, jsonArray.get(0).getAsDouble());
                        pointX1 = Math.min(pointX1, jsonArray.get(0).getAsDouble());
                    }
                }
            }
        }
        //  去除边界无数值的情况以免崩溃
        if (pointY != 0L && pointY1 != 0L && pointX != 0L && pointX1 != 0L) {
            // Same rule as drawPolygon: a bound equal to exactly 0 suppresses the envelope and
            // null is returned.
            Envelope envelope = new Envelope();
            envelope.setCoords(pointX1, pointY1, pointX, pointY);
            return envelope;

        }
        return null;
    }

    /**
     * 绘制多边形，根据图层设置的透明度显示图形
     *
     * @param layer    ArcGis地图graphicsLayer
     * @param points   点集
     * @param colorOpacy 多边形的颜色值应包含透明度属性，例如0x668aaf4f
     * @return index
     */
    public static int drawPolygon(GraphicsLayer layer, List<Point> points, int colorOpacy) {
        // The first point starts the single ring and each later point extends it. An empty list
        // produces an empty polygon that is still added to the layer.
        Polygon polygon = new Polygon();
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (i == 0) {
                polygon.startPath(point);
            } else {
                polygon.lineTo(point);
            }

        }
        // colorOpacy is an ARGB int, so its top byte is the fill alpha; a value without an alpha
        // byte, such as 0x8aaf4f, fills fully transparent. The returned value is the graphic id
        // from addGraphic.
        Graphic graphic = new Graphic(polygon, new SimpleFillSymbol(colorOpacy, SimpleFillSymbol.STYLE.SOLID));
        return layer.addGraphic(graphic);
    }

    /**
     * 为图层每个点设置具体dian 点，配置图标
     *
     * @param layer       GraphicsLayer
     * @param pointName points
     * @param markerId  int
     * @param offsetX   int
     * @param offsetY   int
     * @param object    对应的资源Res对象
     * @return 渲染点在图层中的index
     */
    public static int displayPoint(GraphicsLayer layer, Point pointName, int markerId, int offsetX, int offsetY, Object object) {
        // Attributes carry x and y as strings, and the optional caller object under "object", so
        // tap handlers can read them back from the Graphic. The marker is shifted by the given
        // offsets.
        Drawable source = App.getContext().getResources().getDrawable(markerId);
        PictureMarkerSymbol marker = new PictureMarkerSymbol(source);
        marker.setOffsetX(offsetX);
        marker.setOffsetY(offsetY);
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("x", String.valueOf(pointName.getX()));
        params.put("y", String.valueOf(pointName.getY()));
        if (object != null) {
            params.put("object", object);
        }
        Graphic pointGraphic = new Graphic(pointName,
                marker, params, 0);
        // Returns the id the layer assigned to the marker graphic.
        return layer.addGraphic(pointGraphic);
    }

    /**
     * 为图层每个点设置具体dian 点，配置图标,增加文字
     *
     * @param layer       GraphicsLayer
     * @param pointName points
     * @param markerId  int
     * @param offsetX   int
     * @param offsetY   int
     * @param object    对应的资源Res对象
     * @return 渲染点在图层中的index
     */
    public static int displayPointAddText(GraphicsLayer layer, Point pointName, int markerId, int offsetX, int offsetY, Object object) {
        Drawable source = App.getContext().getResources().getDrawable(markerId);
        PictureMarkerSymbol marker = new PictureMarkerSymbol(source);
        marker.setOffsetX(offsetX);
        marker.setOffsetY(offsetY);
        HashMap<String, Object> params = new HashMap<>(16);
        params.put("x", String.valueOf(pointName.getX()));
        params.put("y", String.valueOf(pointName.getY()));
        if (object != null) {
            params.put("object", object);
        }
        Graphic pointGraphic = new Graphic(pointName,
                marker, params, 0);
        //  添加文字
        StringBuilder sb = new StringBuilder();
        // The label shows the point's raw x and y on two lines, joined by the platform line
        // separator.
        sb.append(pointName.getX()).append(System.getProperty("line.separator")).append(pointName.getY());
        TextSymbol textSymbol = new TextSymbol(14, sb.toString(), Color.BLACK);
        textSymbol.setSize(14);
        Graphic textMark = new Graphic(pointName, textSymbol);
        // The label graphic is added first and its id is discarded, so the returned id refers only
        // to the marker; removing the marker by that id leaves the label behind.
        layer.addGraphic(textMark);
        return layer.addGraphic(pointGraphic);
    }

    /**
     * 微调比例尺以刷新地图图层
     */
    public static void refreshMapLayer(MapView mapView) {
        double scale = mapView.getScale();
        double maxScale = mapView.getMaxScale();
        // Nudges the scale by 100 to force a redraw, moving toward maxScale only when there is
        // more than 100 of headroom above it. Example: scale 5000, max 1000 gives 4900; scale
        // 1050, max 1000 gives 1150.
        double finalScale = (scale > maxScale && scale - maxScale > 100) ? scale - 100 : scale + 100;
        mapView.setScale(finalScale);
    }

    /**
     * 获取距离点击区域最近的图形
     *
     * @param graphicsLayer  地图图层
     * @param x              x坐标
     * @param y              y坐标
     * @return Integer index
     */
    public static int getNearstGraphic(MapView mapView, GraphicsLayer graphicsLayer, float x, float y) {
        if (graphicsLayer == null) {
            return -1;
        }
        if (!graphicsLayer.isInitialized()) {
            return -1;
        }
        //  获取点击位置附近的图形id
        int[] nearestGraphics = graphicsLayer.getGraphicIDs(x, y, 30);
        if (nearestGraphics == null) {
            return -1;
        }

        int len = nearestGraphics.length;
        //  定义点和面的最小符号的距离和下标
        double minPointDistance = Double.MAX_VALUE;
        double minPolygonDistance = Double.MAX_VALUE;
        int pointIndex = -1;
        int polygonIndex = -1;
        for (int i = 0; i < len; i++) {
            Graphic graphic = graphicsLayer.getGraphic(nearestGraphics[i]);
            Geometry geometry = graphic.getGeometry();
            if (geometry instanceof Point) {
                // Each point graphic is projected to screen coordinates so its Euclidean distance
                // to the tap is in pixels; the nearest point wins.
                Point p1 = mapView.toScreenPoint((Point) geometry);
                double x1 = p1.getX();
                double y1 = p1.getY();
                // 点击位置和图层的点位置计算斜边直接点距离
                double currentDistance = Math.sqrt(Math.pow(x - x1, 2) + Math.pow(y - y1, 2));
                if (currentDistance < minPointDistance) {
                    minPointDistance = currentDistance;
                    pointIndex = i;
                }
            } else if (geometry instanceof Polygon) {
                // Polygons and polylines get distance 0 without any geometric test, so when
                // several are near, the last one returned by getGraphicIDs is chosen.
                polygonIndex = i;
                //TODO 判断点是否在多边形容差范围内
                minPolygonDistance = 0;
            } else if (geometry instanceof Polyline) {
                polygonIndex = i;
                //TODO 判断点是否在线的容差范围内
                minPolygonDistance = 0;
            }
        }
        //容差 30 * 8.2 = 246
        //  点距离点击范围近
        if (minPointDistance < 30 * 8.2 && pointIndex >= 0) {
            //  返回点对应的id
            return nearestGraphics[pointIndex];
        }
        //  没有命中点时返回面或线
        if (minPolygonDistance < 30 * 8.2 && polygonIndex >= 0) {
            // Points take priority: a polygon or line is returned only when no point lies within
            // the 246 pixel limit. Returns the graphic id, not the loop index, or -1.
            return nearestGraphics[polygonIndex];
        }
        return -1;
    }

    /**
     * 绘制线
     *
     * @param points 点的集合
     * @param color  颜色
     */
    public static int drawLine(GraphicsLayer layer, List<Point> points, int color) {
        // Defaults the stroke width to 3.
        return drawLine(layer, points, color, 3);
    }

    /**
     * 绘制线
     *
     * @param points 点的集合
     * @param color  颜色
     * @return 渲染
     */
    public static int drawLine(GraphicsLayer layer, List<Point> points, int color, float width) {
        Polyline polyline = new Polyline();
        // A null or empty list still adds an empty polyline graphic and returns its id.
        if (points != null && points.size() > 0) {
            int len = points.size();
            for (int i = 0; i < len; i++) {
                Point point = points.get(i);
                if (i == 0) {
                    polyline.startPath(point.getX(), point.getY());
                } else {
                    polyline.lineTo(point.getX(), point.getY());
                }

            }
        }
        Graphic lineGraphic = new Graphic(polyline, new SimpleLineSymbol(color, width));
        return layer.addGraphic(lineGraphic);
    }

    /**
     * 获取当前地图边界值
     */
    public static String getMapExtent(MapView myMapView) {
        if (myMapView == null) {
            return "";
        }
        Polygon polygon = myMapView.getExtent();
        // The extent polygon is expected to have exactly four corners; any other shape, or no
        // extent, returns an empty string.
        if (polygon == null || polygon.getPointCount() != 4) {
            return "";
        }
        // Vertices 0 and 2 are taken as opposite corners. The output is "x0,y0,x2,y2", formatted
        // by StringUtil.double2String.
        Point minPoint = polygon.getPoint(0);
        Point maxPoint = polygon.getPoint(2);
        if (minPoint != null && maxPoint != null) {
            StringBuffer mapExtent = new StringBuffer();
            mapExtent.append(StringUtil.double2String(minPoint.getX())).append(",")
                    .append(StringUtil.double2String(minPoint.getY())).append(",")
                    .append(StringUtil.double2String(maxPoint.getX())).append(",")
                    .append(StringUtil.double2String(maxPoint.getY()));
            return mapExtent.toString();
        }
        return "";
    }

    /**
     * 以点为中心绘制圆形区域
     *
     * @param mapView      MapView
     * @param graphicLayer GraphicsLayer
     * @param point        Point
     * @param radius       单位为米
     */
    public static void drawCircle(MapView mapView, GraphicsLayer graphicLayer, Point point, double radius) {
        if (mapView == null || graphicLayer == null || point == null || radius <= 0) {
            return;
        }
        // Buffers the point by radius in the linear unit with code 9001 in the map's spatial
        // reference; the doc gives the radius in metres. Non-positive radius or any null argument
        // draws nothing.
        Polygon polygon = GeometryEngine.buffer(point, mapView.getSpatialReference(), radius,
                new LinearUnit(9001));

        // Blue fill with a 0.5 wide blue outline; setAlpha(30) below makes the area mostly
        // transparent so the map stays visible under it.
        FillSymbol fillSymbol = new SimpleFillSymbol(Color.BLUE);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(Color.BLUE, (float) 0.5);
        fillSymbol.setOutline(lineSymbol);
        //选择区域透明度设置
        fillSymbol.setAlpha(30);
        Graphic graphic = new Graphic(polygon, fillSymbol);
        graphicLayer.addGraphic(graphic);
    }

    /**
     * 地图根据服务器返回的 图层id,资源typeid等参数进行资源的过滤显示,
     *
     * @param response 包括 图层id,整合以及排序好之后图层和资源的关系
     */
    public static JSONArray getLayerDefinitions(List<MapLayerBean> response, ArrayList<String> typeids) {
        // Returns a JSON array of {layerId, definition, geometryType} objects, one per seq group.
        // Null or empty input returns an empty array.
        JSONArray layerDefs = new JSONArray();
        JSONObject layer;
        if (response == null || response.isEmpty()) {
            return layerDefs;
        }
        List<MapLayerBean.ChildrenBean> resChildrenLayers = new ArrayList<>();
        for (MapLayerBean mapLayerChildResource : response) {
            if (mapLayerChildResource.getChildren() == null || mapLayerChildResource.getChildren().isEmpty()) {
                continue;
            }
            // Parents with no children are skipped. For TYPE_LY and TYPE_XQ parents, detected from
            // the first child's type id, only that first child is used; otherwise all children are
            // used.
            MapLayerBean.ChildrenBean firstChildData = mapLayerChildResource.getChildren().get(0);
            //  TYPE_LY和TYPE_XQ只取第一个子项，其余取全部子项
            if (TextUtils.equals(ResTypeConstant.TYPE_LY, firstChildData.getTypeId())
                    || TextUtils.equals(ResTypeConstant.TYPE_XQ, firstChildData.getTypeId())) {
                resChildrenLayers.add(firstChildData);
            } else {
                resChildrenLayers.addAll(mapLayerChildResource.getChildren());
            }
        }
        //  key为seq，value为该seq对应的资源type
        Map<String, List<MapLayerBean.ChildrenBean>> layerResMap = new HashMap<>(6);
        // Null children are skipped. A null or empty typeids list means no filtering; otherwise
        // only children whose type id is in typeids are kept.
        for (MapLayerBean.ChildrenBean mapLayerChildItem : resChildrenLayers) {
            if (mapLayerChildItem == null) {
                continue;
            }
            //  只保留用户选中的资源类型
            if (typeids != null && !typeids.isEmpty() && !typeids.contains(mapLayerChildItem.getTypeId())) {
                continue;
            }
            //  seq相同的资源类型归到同一列表
            if (layerResMap.containsKey(String.valueOf(mapLayerChildItem.getSeq()))) {
                // Children are grouped by seq turned into a string, so items with equal seq share
                // one layer definition.
                layerResMap.get(String.valueOf(mapLayerChildItem.getSeq())).add(mapLayerChildItem);
            } else {
                List<MapLayerBean.ChildrenBean> mapLayerChildItemList = new ArrayList<>();
                mapLayerChildItemList.add(mapLayerChildItem);
                layerResMap.put(String.valueOf(mapLayerChildItem.getSeq()), mapLayerChildItemList);
            }
        }
        // The output order follows HashMap iteration, not seq order. Example: a group with type
        // ids 101 and 102 gives "typeid in ('101','102') ".
        for (Map.Entry<String, List<MapLayerBean.ChildrenBean>> entry : layerResMap.entrySet()) {
            //  遍历上面layerResMap生成的之后的数据，生成图层
            List<MapLayerBean.ChildrenBean> mapLayerChildList = entry.getValue();
            //  该图层的过滤条件
            StringBuilder layerDef = new StringBuilder();
            layerDef.append("typeid in (");
            int len = mapLayerChildList.size();
            for (int i = 0; i < len; i++) {
                layerDef.append("'");
                layerDef.append(mapLayerChildList.get(i).getTypeId());
                layerDef.append("'");
                if (i < len - 1) {
                    layerDef.append(",");
                }
            }
            // The definition ends with ") " including a trailing space and carries no mapid
            // clause, unlike filterMapLayer.
            layerDef.append(") ");
            // The layerId and geometryType of the whole group come from its first child only, so
            // all children sharing a seq are assumed to sit in the same sublayer.
            layer = new JSONObject();
            try {
                //  layerId是图层id
                layer.put("layerId", mapLayerChildList.get(0).getLayerId());
                //  definition是过滤规则
                layer.put("definition", layerDef.toString());
                layer.put("geometryType", mapLayerChildList.get(0).getGeometryTypeInt());
                layerDefs.put(layer);
            } catch (JSONException e) {
                // If JSONObject.put fails, that group is left out and the other groups are still
                // returned.
                e.printStackTrace();
            }
        }
        //  拼接所有过滤的图层
        return layerDefs;
    }

    /**
     * 绘制单个资源
     */
    public static void drawGeometry(MapView mapView, GraphicsLayer graphicsLayer, GraphicsLayer buildingGraphicsLayer,
                                    GisAroundBean response, Map<String, Integer> graphicIndex) {
        // Wraps the single bean so the list overload does all the work, including fitting the
        // view.
        List<GisAroundBean> listResponse = new ArrayList<>();
        listResponse.add(response);
        drawGeometry(mapView, graphicsLayer, buildingGraphicsLayer, listResponse, graphicIndex);
    }

    /**
     * Draws points and lines on graphicsLayer and polygons on buildingGraphicsLayer, records point
     * graphic ids by resource id, then fits the view to every converted coordinate. Any null
     * argument or an empty list draws nothing. Features without attributes, resname or geometry
     * are skipped.
     */
    public static void drawGeometry(MapView mapView, GraphicsLayer graphicsLayer, GraphicsLayer buildingGraphicsLayer,
                                    List<GisAroundBean> listResponse, Map<String, Integer> graphicIndex) {
        if (mapView == null || graphicsLayer == null || listResponse == null || listResponse.isEmpty() || buildingGraphicsLayer == null) {
            return;
        }
        List<Point> mapPoints = new ArrayList<>();
        for (GisAroundBean response : listResponse) {
            GisAroundBean.FeatureBean feature = response.getFeature();
            if (feature == null) {
                continue;
            }
            GisAroundBean.FeatureBean.AttributesBean attributes = feature.getAttributes();
            if (attributes == null || TextUtils.isEmpty(attributes.getResname())) {
                continue;
            }
            GisAroundBean.FeatureBean.GeometryBean geometryBean = feature.getGeometry();
            if (geometryBean == null) {
                continue;
            }
            if (GisResUtils.isPoint(response)) {
                int icId = 0;
                // Points with a zero or negative x or y are skipped entirely, so they neither draw
                // nor affect the extent.
                if (geometryBean.getX() <= 0 || geometryBean.getY() <= 0) {
                    continue;
                }
                String type = attributes.getTypeid();
                //  这是根据相应类型显示对应的图标icon
                icId = ImageUtil.getResourceIdByIdentifier(App.getContext(), "gis_" + type);
                // GFQX resources depend on the device type from ShopConfig. A GFH device is drawn
                // only when isSelectGFH is set, and then with the gis_gfh icon; a GF device only
                // when isSelectGF is set. Other device types fall through unfiltered.
                if (TextUtils.equals(ResTypeConstant.TYPE_GFQX, response.getResTypeId())) {
                    String gfDeviceType = ShopConfig.getGfDeviceType(response.getResId());
                    if (TextUtils.equals(gfDeviceType, ResTypeConstant.TYPE_GFH)) {
                        if (!ResTypeConstant.isSelectGFH) {
                            continue;
                        }
                        icId = R.drawable.gis_gfh;
                    } else if (TextUtils.equals(gfDeviceType, ResTypeConstant.TYPE_GF)) {
                        if (!ResTypeConstant.isSelectGF) {
                            continue;
                        }
                    }
                }
                // The icon is found by the drawable name "gis_" plus the typeid; a non-positive
                // result falls back to gis_unknown_res.
                if (icId <= 0) {
                    icId = R.drawable.gis_unknown_res;
                }
                try {
                    // The converter is given y first, then x, and its result is read as [0]=x,
                    // [1]=y. The point joins mapPoints before drawing, so it still counts toward
                    // the extent if drawing throws.
                    double[] point = ZTECoordinateConverter.webMercatorToBdMercator(geometryBean.getY(), geometryBean.getX());
                    mapPoints.add(new Point(point[0], point[1]));
                    //  这是调用addGraphic为每个点添加图标
                    int pointIndex = displayPointAddText(graphicsLayer, icId, point[0], point[1], StringUtil.getResNo(attributes.getResno()));
                    // Keyed by resource id, so a repeated resId overwrites the earlier index.
                    graphicIndex.put(response.getResId(), pointIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (GisResUtils.isPolyline(response)) {
                List<List<List<String>>> paths = geometryBean.getPaths();
                // Only polylines with exactly one path of exactly two vertices are drawn; longer
                // lines are skipped. Vertex strings are parsed as [x, y], and a parse or
                // conversion failure skips the line.
                if (paths == null || paths.size() != 1) {
                    continue;
                }
                List<List<String>> path = paths.get(0);
                if (path == null || path.size() != 2) {
                    continue;
                }
                try {
                    double[] point1 = ZTECoordinateConverter.webMercatorToBdMercator(Double.parseDouble(path.get(0).get(1)), Double.parseDouble(path.get(0).get(0)));
                    double[] point2 = ZTECoordinateConverter.webMercatorToBdMercator(Double.parseDouble(path.get(1).get(1)), Double.parseDouble(path.get(1).get(0)));
                    displayLineAddText(graphicsLayer, point1[0], point1[1], point2[0], point2[1], StringUtil.getResNo(attributes.getResno()));
                    mapPoints.add(new Point(point1[0], point1[1]));
                    mapPoints.add(new Point(point2[0], point2[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (GisResUtils.isPolygon(response)) {
                List<List<List<String>>> paths = geometryBean.getPaths();
                if (paths == null || paths.isEmpty()) {
                    continue;
                }
                // Each path is drawn as a separate polygon on the building layer. Vertices that
                // are not [x, y] pairs or fail to parse are dropped one by one, while the rest of
                // the ring is kept.
                for (List<List<String>> ringList : paths) {
                    if (ringList == null || ringList.isEmpty()) {
                        continue;
                    }
                    List<Point> points = new ArrayList<>();
                    for (int i = 0; i < ringList.size(); i++) {
                        List<String> ring = ringList.get(i);
                        if (ring == null || ring.size() != 2) {
                            continue;
                        }
                        try {
                            double[] point = ZTECoordinateConverter.webMercatorToBdMercator(Double.parseDouble(ring.get(1)), Double.parseDouble(ring.get(0)));
                            points.add(new Point(point[0], point[1]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mapPoints.addAll(points);
                    // The polygon is drawn even if every vertex was dropped, and its graphic id is
                    // not recorded in graphicIndex.
                    drawPolygon(buildingGraphicsLayer, points, App.getContext().getResources().getColor(R.color.common_wg_polygon));
                }
            }
        }
        // The padded envelope, null when nothing was converted, drives setMapExtent; only
        // graphicsLayer is made visible, and buildingGraphicsLayer's visibility is left as it is.
        Envelope envelope = getEnvelope(mapPoints);
        if (envelope != null) {
            setMapExtent(mapView, envelope);
            graphicsLayer.setVisible(true);
        }
    }

    /**
     * 在指定坐标显示图标并添加文字
     *
     * @param layer     GraphicsLayer
     * @param markerId  int
     * @param x         double
     * @param y         double
     * @param text      对应的文字
     * @return 渲染点在图层中的index
     */
    public static int displayPointAddText(GraphicsLayer layer, int markerId, double x, double y, String text) {
        // Unlike the Point overload, x and y are stored as Double attributes, no "object"
        // attribute is attached, and no marker offset is applied.
        Drawable source = ResourcesCompat.getDrawable(App.getContext().getResources(), markerId, null);
        PictureMarkerSymbol marker = new PictureMarkerSymbol(source);
        HashMap<String, Object> params = new HashMap<>(16);
        Point pointName = new Point(x, y);
        params.put("x", pointName.getX());
        params.put("y", pointName.getY());
        Graphic pointGraphic = new Graphic(pointName, marker, params, 0);
        //  添加文字
        TextSymbol textSymbol = getTextSymbol(text);
        // The label graphic is added before the marker and its id is not returned; only the
        // marker's id goes back to the caller.
        Graphic textMark = new Graphic(pointName, textSymbol);
        layer.addGraphic(textMark);
        return layer.addGraphic(pointGraphic);
    }

    /**
     * 画线，并显示名称
     *
     * @param layer    GraphicsLayer
     * @param offsetX  double
     * @param offsetY  double
     * @param offsetX1 double
     * @param offsetY1 double
     * @param text     线名
     * @return index
     */
    public static int displayLineAddText(GraphicsLayer layer, double offsetX, double offsetY, double offsetX1, double offsetY1, String text) {
        //  绘制线
        Polyline polyline = new Polyline();
        // The line always has exactly two vertices, in the order given.
        polyline.startPath(offsetX, offsetY);
        polyline.lineTo(offsetX1, offsetY1);
        //  获得颜色
        int color = ResourcesCompat.getColor(App.getContext().getResources(), R.color.common_blue4571f7, null);
        Graphic lineGraphic = new Graphic(polyline, new SimpleLineSymbol(color, (float) 3));
        //  添加文字
        TextSymbol textSymbol = getTextSymbol(text);
        // The text symbol is attached to the polyline geometry itself, and only the line graphic's
        // id is returned.
        Graphic textMark = new Graphic(polyline, textSymbol);
        layer.addGraphic(textMark);
        return layer.addGraphic(lineGraphic);
    }

    /**
     * Shared label style: size 14, black, offset by 10 and -10 from the anchor, using the font
     * path from FontUtils so Chinese resource names can render.
     */
    private static TextSymbol getTextSymbol(String text) {
        TextSymbol textSymbol = new TextSymbol(14, text, Color.BLACK);
        textSymbol.setOffsetX((float) 10);
        textSymbol.setOffsetY((float) -10);
        textSymbol.setFontFamily(FontUtils.getChineseFontPath(App.getContext()));
        return textSymbol;
    }

    /**
     * 绘制链路
     *
     * @param mapView      MapView
     * @param graphicLayer 图层
     * @param bean         链路信息
     */
    public static void drawGeometry(MapView mapView, GraphicsLayer graphicLayer, QueryResBean bean) {
        if (mapView == null || graphicLayer == null || bean == null) {
            return;
        }
        // Draws each feature as a link: an unknown-resource icon at both ends joined by a blue
        // width-3 line, then fits the view to all links.
        List<QueryResBean.FeaturesBean> features = bean.getFeatures();
        if (features == null || features.isEmpty()) {
            return;
        }
        //  动态拿到地图展示的中点及边界值，自适应地图显示
        double pointXMax = 0L;
        double pointYMax = 0L;
        double pointXMin = 0L;
        double pointYMin = 0L;
        for (QueryResBean.FeaturesBean featuresBean : features) {
            if (featuresBean == null) {
                continue;
            }
            QueryResBean.FeaturesBean.GeometryBean geometry = featuresBean.getGeometry();
            if (geometry == null) {
                continue;
            }
            List<List<List<Double>>> paths = geometry.getPaths();
            if (paths == null || paths.isEmpty()) {
                continue;
            }
            // Only the first path is read, and it must hold exactly two vertices, each with two
            // non-null numbers; anything else skips the feature.
            List<List<Double>> ringList = paths.get(0);
            if (ringList == null || ringList.size() != 2) {
                continue;
            }
            List<Double> startPointList = ringList.get(0);
            List<Double> endPointList = ringList.get(1);
            if (startPointList == null || startPointList.size() != 2 || endPointList == null || endPointList.size() != 2) {
                continue;
            }
            if (startPointList.get(0) == null || startPointList.get(1) == null || endPointList.get(0) == null || endPointList.get(1) == null) {
                continue;
            }
            //  start point extend x:startPointList.get(0) extend y:startPointList.get(1)
            double sx = startPointList.get(0);
            double sy = startPointList.get(1);
            //  end point extend x:endPointList.get(0) extend y:endPointList.get(1)
            double ex = endPointList.get(0);
            double ey = endPointList.get(1);
            try {
                // As elsewhere, y is passed before x, and the results are read as [0]=x, [1]=y.
                double[] startPoint = ZTECoordinateConverter.webMercatorToBdMercator(sy, sx);
                double[] endPoint = ZTECoordinateConverter.webMercatorToBdMercator(ey, ex);
                List<Point> mapPoints = new ArrayList<>();
                mapPoints.add(new Point(startPoint[0], startPoint[1]));
                mapPoints.add(new Point(endPoint[0], endPoint[1]));
                for (Point point : mapPoints) {
                    //  这是调用addGraphic为每个点添加图标
                    displayPoint(graphicLayer, point, R.drawable.gis_unknown_res, 0, 0, null);
                }
                int lineColor = App.getContext().getResources().getColor(R.color.common_blue4571f7);
                // After drawing, the bounds widen through getMax and getMin. A min still at 0 is
                // treated as unset and reseeded from this link; the max starts at 0 and only
                // grows.
                drawLine(graphicLayer, mapPoints, lineColor, 3);
                //  x max
                pointXMax = getMax(pointXMax, startPoint[0], endPoint[0]);
                //  x min
                pointXMin = pointXMin == 0L ? Math.min(startPoint[0], endPoint[0]) : getMin(pointXMin, startPoint[0], endPoint[0]);
                //  y max
                pointYMax = getMax(pointYMax, startPoint[1], endPoint[1]);
                //  y min
                pointYMin = pointYMin == 0L ? Math.min(startPoint[1], endPoint[1]) : getMin(pointYMin, startPoint[1], endPoint[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Bounds are padded by 10 on each side. Example: one link from (100,200) to (150,180)
        // gives (90,170)-(160,210). If no link was drawn, the envelope is (-10,-10)-(10,10) and
        // the view still moves there.
        Envelope recLink = new Envelope(pointXMin - 10, pointYMin - 10, pointXMax + 10, pointYMax + 10);
        setMapExtent(mapView, recLink);
    }

    /**
     * Returns the largest of the three values. Example: getMax(5, 3, 9): 5 > 3, so max(5, 9) = 9.
     */
    public static double getMax(double pa, double ma, double mb) {
        return pa > ma ? Math.max(pa, mb) : Math.max(ma, mb);
    }

    /**
     * Returns the smallest of the three values. Example: getMin(5, 3, 9): 5 > 3, so min(3, 9) = 3.
     */
    public static double getMin(double pa, double ma, double mb) {
        return pa > ma ? Math.min(ma, mb) : Math.min(pa, mb);
    }

    /**
     * Bounding box of the points, padded by 10 on every side; null for a null or empty list. A
     * single point gives a 20 by 20 box, so setMapExtent uses setExtent rather than its
     * degenerate-envelope branch.
     */
    public static Envelope getEnvelope(List<Point> mapPoints){
        if (mapPoints == null || mapPoints.isEmpty()) {
            return null;
        }
        //  动态拿到地图展示的中点及边界值，自适应地图显示
        double pointXMax = 0L;
        double pointYMax = 0L;
        double pointXMin = 0L;
        double pointYMin = 0L;
        for (Point p : mapPoints) {
            // A bound that is still 0 counts as unset and is replaced by the current coordinate. A
            // coordinate of exactly 0 therefore never fixes a bound, and the next point overwrites
            // it.
            pointYMax = pointYMax == 0 ? p.getY() : Math.max(pointYMax, p.getY());
            pointYMin = pointYMin == 0 ? p.getY() : Math.min(pointYMin, p.getY());
            pointXMax = pointXMax == 0 ? p.getX() : Math.max(pointXMax, p.getX());
            pointXMin = pointXMin == 0 ? p.getX() : Math.min(pointXMin, p.getX());
        }
        // Example: points (100,200) and (150,180) give (90,170)-(160,210).
        return new Envelope(pointXMin - 10, pointYMin - 10, pointXMax + 10, pointYMax + 10);
    }

}
