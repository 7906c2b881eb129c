package standin.api;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Endpoints of the API stand-in for the map: base layers, around-search, resource card, coordinates, design, the sendPC and commonSend relays.
 * Resources (data/gis.json "resources") carry Web Mercator x, y as the resource server keeps them
 * (a cable's line runs over the pipes of its sections; a device without a place of its own names
 * the facility that holds it);
 * the "PC" services behind the sendPC and commonSend relays are answered by service and method
 * (the first two entries of callFunParams) or by the relayed url.
 */
final class GisApi {

    /** Half the circumference of Web Mercator, in metres. */
    private static final double HALF = 20037508.34;
    /** A scan counts as made at the resource within this distance, in metres. */
    private static final int SCAN_RANGE = 100;

    private GisApi() {
    }

    static void register(ApiServer api) {
        // The map's region (its resources' region) gets the map's layers, whose service URL is on
        // this host; other regions get theirs from data/page.json.
        api.on("api/gis/getBaseLayerList", call -> {
            JsonObject layer = gis(api).getAsJsonObject("baseLayer").deepCopy();
            if (!layer.get("regionId").getAsString().equals(call.param("regionId"))) {
                JsonElement fallback = null;
                for (JsonElement layers : api.data("page").getAsJsonObject().getAsJsonArray("baseLayers")) {
                    String region = layers.getAsJsonObject().get("regionId").getAsString();
                    if (region.equals(call.param("regionId"))) {
                        return ApiServer.ok(layers);
                    }
                    if (region.isEmpty()) {
                        fallback = layers;
                    }
                }
                return ApiServer.ok(fallback);
            }
            layer.addProperty("resUrl", api.host() + layer.get("resUrl").getAsString());
            return ApiServer.ok(layer);
        });
        api.on("arcgis/rest/services/res/MapServer", call -> gis(api).get("mapServer"));
        api.on("api/intf/queryMapLayerInfos", call -> ApiServer.ok(gis(api).get("layerInfos")));
        api.on("api/intf/queryGisDataModule", call -> ApiServer.ok(gis(api).get("dataModules")));
        api.on("api/pub/sendPC", call -> sendPc(api, JsonParser.parseString(call.param("callFunParams")).getAsJsonArray()));
        api.on("api/pub/commonSend", call -> {
            JsonObject body = call.json().getAsJsonObject("body");
            return commonSend(api, body.get("url").getAsString(), JsonParser.parseString(body.get("paramJson").getAsString()).getAsJsonObject());
        });
        api.on("api/device/getDistanceFromGis", call -> distance(api, call.json().getAsJsonObject("body")));
        api.on("api/extra/queryResInfo", call -> {
            JsonObject res = findBy(api, "resno", text(call.json().getAsJsonObject("body"), "code"));
            if (res == null) {
                return pcOk(null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("code", text(res, "resno"));
            info.addProperty("specId", text(res, "typeid"));
            info.addProperty("resType", text(res, "layerName"));
            info.addProperty("name", text(res, "resname"));
            info.addProperty("id", text(res, "resid"));
            return pcOk(info);
        });
        api.on("api/netQry/addScanLog", call -> {
            list(api, "scanLogs").add(call.json().getAsJsonObject("body"));
            return pcOk("ok");
        });
        api.on("api/uploadPictures/qryPhotoCount", call ->
                ApiServer.ok(files(api, text(call.json().getAsJsonObject("body"), "eqpId")).size()));
        api.on("api/uploadPictures/uploadPictures", call -> {
            String resId = call.param("eqpId");
            JsonArray files = files(api, resId);
            String url = "files/" + resId + "-" + System.nanoTime() + ".jpg";
            byte[] picture = filePart(call);
            api.on(url, c -> picture);
            JsonObject file = new JsonObject();
            file.addProperty("url", url);
            file.addProperty("desc", "");
            files.add(file);
            return ApiServer.ok(file);
        });
        api.on("api/file/getFileRela", call -> ApiServer.ok(files(api, call.param("resId"))));
        api.on("api/file/removeFileRela", call -> {
            JsonArray files = files(api, call.param("resId"));
            for (int i = files.size() - 1; i >= 0; i--) {
                if (text(files.get(i).getAsJsonObject(), "url").equals(call.param("url"))) {
                    files.remove(i);
                }
            }
            return ApiServer.ok(null);
        });
        api.on("api/file/createFileRela", call -> {
            JsonArray files = files(api, call.param("resId"));
            for (JsonElement sent : JsonParser.parseString(call.param("files")).getAsJsonArray()) {
                for (JsonElement kept : files) {
                    if (text(kept.getAsJsonObject(), "url").equals(text(sent.getAsJsonObject(), "url"))) {
                        kept.getAsJsonObject().addProperty("desc", text(sent.getAsJsonObject(), "desc"));
                    }
                }
            }
            return ApiServer.ok(null);
        });
        api.on("api/extra/queryMidCoordinatesRecordFlag", call -> {
            String id = text(call.json().getAsJsonObject("body"), "entityId");
            for (JsonElement record : list(api, "midCoordinates")) {
                if (text(record.getAsJsonObject(), "entityId").equals(id)) {
                    return pcOk(true);
                }
            }
            return pcOk(false);
        });
        api.on("api/extra/addMidCoordinates", call -> {
            list(api, "midCoordinates").add(call.json().getAsJsonObject("body"));
            return pcOk("ok");
        });
        api.on("api/gis/getDeviceBusiness", call -> ApiServer.ok(byRes(api, "devices", call.param("resId"))));
        api.on("api/opt/queryPipeListInfo", call -> ApiServer.ok(byRes(api, "lines", call.param("resId"))));
        api.on("api/opt/getCableListInfoByDeviceId", call -> ApiServer.ok(byRes(api, "lines", call.param("resId"))));
        api.on("api/opt/getODFListByFacilityId", call -> ApiServer.ok(byRes(api, "lines", call.param("facilityId"))));
        api.on("api/opt/getCableListByFacilityId", call -> {
            JsonObject cables = new JsonObject();
            cables.add("headList", byRes(api, "lines", call.param("resId")));
            cables.add("cableList", new JsonArray());
            return ApiServer.ok(cables);
        });
        api.on("api/opt/delCablePipeLineRela", call -> {
            for (java.util.Map.Entry<String, JsonElement> e : gis(api).getAsJsonObject("lines").entrySet()) {
                JsonArray lines = e.getValue().getAsJsonArray();
                for (int i = lines.size() - 1; i >= 0; i--) {
                    if (text(lines.get(i).getAsJsonObject(), "crid").equals(call.param("resId"))) {
                        lines.remove(i);
                    }
                }
            }
            return ApiServer.ok(null);
        });
        api.on("api/design/updateResNotes", call -> {
            JsonObject note = new JsonObject();
            note.addProperty("resId", call.param("resId"));
            note.addProperty("notes", call.param("notes"));
            list(api, "notes").add(note);
            return ApiServer.ok(null);
        });
        api.on("api/gis/getLocationData", call -> {
            double[] lonLat = toLonLat(Double.parseDouble(call.param("x")), Double.parseDouble(call.param("y")));
            JsonObject point = new JsonObject();
            point.addProperty("x", lonLat[0]);
            point.addProperty("y", lonLat[1]);
            return ApiServer.ok(point);
        });
        api.on("api/gis/findByGeom", call -> {
            double[] wgs = bdMercatorToWgs(Double.parseDouble(call.param("x")), Double.parseDouble(call.param("y")));
            double within = Double.parseDouble(call.param("distance"));
            JsonArray found = new JsonArray();
            for (JsonElement e : resources(api)) {
                JsonObject res = e.getAsJsonObject();
                double metres = nearest(wgs, res);
                boolean match = "find".equals(call.param("searchType"))
                        ? text(res, "resid").equals(call.param("keyword")) || text(res, "resname").contains(call.param("keyword"))
                        : metres <= within;
                if (match && (call.param("resTypeId").isEmpty() || call.param("resTypeId").equals(text(res, "typeid")))) {
                    found.add(itemBean(res, metres));
                }
            }
            int begin = Integer.parseInt(call.param("begin"));
            int limit = Math.min(found.size(), Integer.parseInt(call.param("limit")));
            JsonArray page = new JsonArray();
            for (int i = begin; i < limit; i++) {
                page.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("x", call.param("x"));
            data.addProperty("y", call.param("y"));
            data.add("list", page);
            return ApiServer.ok(data);
        });
        api.on("api/file/uploadFile", call -> {
            JsonObject item = new JsonObject();
            item.addProperty("id", "FILE-" + System.nanoTime());
            return item;
        });
        api.on("api/design/addDesignRes", call -> {
            list(api, "designs").add(ApiServer.GSON.toJsonTree(call.params));
            return ApiServer.ok(null);
        });
        api.on("api/design/getLastPointLocation", call -> {
            JsonArray designs = list(api, "designs");
            for (int i = designs.size() - 1; i >= 0; i--) {
                JsonObject design = designs.get(i).getAsJsonObject();
                if (design.has("longitude")) {
                    JsonObject point = new JsonObject();
                    point.addProperty("longitude", text(design, "longitude"));
                    point.addProperty("latitude", text(design, "latitude"));
                    return ApiServer.ok(point);
                }
            }
            return ApiServer.ok(null);
        });
        api.on("api/design/checkBothPointRelation", call -> {
            JsonObject point = pointAt(api, Double.parseDouble(call.param("longitude")), Double.parseDouble(call.param("latitude")));
            JsonObject check = new JsonObject();
            check.add("point", point);
            check.add("roomList", byRes(api, "rooms", text(point, "resid")));
            check.addProperty("pipeFlag", !call.param("resId").isEmpty() && connected(api, call.param("resId"), text(point, "resid")));
            return ApiServer.ok(check);
        });
        api.on("api/property/initCableLineParam", call -> ApiServer.ok(gis(api).get("cableParams")));
        api.on("api/userDefinedQuery/search", call -> {
            String name = "";
            for (JsonElement condition : JsonParser.parseString(call.param("qryCon")).getAsJsonArray()) {
                if ("名称".equals(text(condition.getAsJsonObject(), "name"))) {
                    name = text(condition.getAsJsonObject(), "value");
                }
            }
            JsonArray found = new JsonArray();
            for (JsonElement item : byRes(api, "searchLists", call.param("qryId"))) {
                if (text(item.getAsJsonObject(), "name_").contains(name)) {
                    found.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", found);
            return ApiServer.ok(data);
        });
        api.on("api/design/addCableLineRes", call -> {
            list(api, "cables").add(call.json());
            return ApiServer.ok(null);
        });
        api.on("api/design/removeDeviceEx", call -> {
            JsonArray all = resources(api);
            for (int i = all.size() - 1; i >= 0; i--) {
                if (text(all.get(i).getAsJsonObject(), "resid").equals(call.param("resId"))) {
                    all.remove(i);
                }
            }
            return ApiServer.ok(null);
        });
        api.on("api/design/useOldResForOrder", call -> {
            list(api, "oldRes").add(ApiServer.GSON.toJsonTree(call.params));
            return ApiServer.ok(null);
        });
        api.on("api/opt/createCableWareWithListInfo", call -> {
            list(api, "throughCables").add(ApiServer.GSON.toJsonTree(call.params));
            return ApiServer.ok("ok");
        });
        api.on("api/rme/qrObdInfoByObdId", call -> ApiServer.ok(gis(api).getAsJsonObject("obds").get(call.param("eqpId"))));
        api.on("api/rme/opObdInfo", call -> {
            JsonObject obd = gis(api).getAsJsonObject("obds").getAsJsonObject(call.param("eqpId"));
            if (obd == null) {
                return ApiServer.fail(1, "OBD不存在");
            }
            obd.addProperty("x", call.param("x"));
            obd.addProperty("y", call.param("y"));
            return ApiServer.ok(null);
        });
        api.on("api/extra/queryDeviceList", call -> {
            JsonArray devices = new JsonArray();
            for (String id : text(call.json().getAsJsonObject("body"), "resId").split(",")) {
                JsonObject device = new JsonObject();
                device.addProperty("id", id);
                device.addProperty("deviceTypeId", "GF");
                devices.add(device);
            }
            return pcOk(devices);
        });
    }

    /**
     * The "PC" services behind api/pub/sendPC, by [service, method, ...].
     */
    private static JsonObject sendPc(ApiServer api, JsonArray fun) {
        String method = fun.get(0).getAsString() + "." + fun.get(1).getAsString();
        switch (method) {
            case "ForwardMapLayerConfigService.queryMapLayer":
                return pcOk(gis(api).get("mapLayers"));
            case "ForwardMapService.identifyByLevel": {
                JsonObject p = fun.get(3).getAsJsonObject();
                JsonObject g = p.getAsJsonObject("geometry");
                List<String> types = new ArrayList<>();
                for (JsonElement def : p.getAsJsonArray("layerDefinitions")) {
                    Matcher m = Pattern.compile("'([^']*)'").matcher(text(def.getAsJsonObject(), "definition"));
                    while (m.find()) {
                        types.add(m.group(1));
                    }
                }
                JsonArray found = new JsonArray();
                for (JsonElement e : resources(api)) {
                    JsonObject res = e.getAsJsonObject();
                    if (isPoint(res) && (types.isEmpty() || types.contains(text(res, "typeid")))
                            && metres(g.get("x").getAsDouble(), g.get("y").getAsDouble(), res) <= p.get("tolerance").getAsDouble()) {
                        found.add(aroundBean(res));
                    }
                }
                return pcOk(found);
            }
            case "ForwardMapService.query": {
                String ids = text(fun.get(4).getAsJsonObject().getAsJsonObject("whereClause"), "fieldValue");
                JsonArray features = new JsonArray();
                for (String id : ids.split(",")) {
                    JsonObject res = findBy(api, "resid", id);
                    if (res != null && res.has("paths")) {
                        JsonArray path = new JsonArray();
                        for (JsonElement vertex : res.getAsJsonArray("paths").get(0).getAsJsonArray()) {
                            JsonArray xy = new JsonArray();
                            xy.add(vertex.getAsJsonArray().get(0).getAsDouble());
                            xy.add(vertex.getAsJsonArray().get(1).getAsDouble());
                            path.add(xy);
                        }
                        JsonArray paths = new JsonArray();
                        paths.add(path);
                        JsonObject geometry = new JsonObject();
                        geometry.add("paths", paths);
                        JsonObject feature = new JsonObject();
                        feature.add("geometry", geometry);
                        features.add(feature);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("features", features);
                return pcOk(result);
            }
            case "ForwardResEditService.batchUpdate": {
                JsonObject update = fun.get(2).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("updates").get(0).getAsJsonObject();
                JsonObject res = findBy(api, "resid", text(update.getAsJsonObject("attributes"), "resId"));
                if (res == null) {
                    return pcFail("资源不存在");
                }
                res.addProperty("x", update.getAsJsonObject("geometry").get("x").getAsDouble());
                res.addProperty("y", update.getAsJsonObject("geometry").get("y").getAsDouble());
                return pcOk(true);
            }
            case "ForwardMapService.applyEdit": {
                JsonObject add = fun.get(2).getAsJsonObject().getAsJsonArray("adds").get(0).getAsJsonObject();
                JsonObject attributes = add.getAsJsonObject("attributes");
                JsonObject res = findBy(api, "resid", text(attributes, "resId"));
                if (res == null) {
                    res = new JsonObject();
                    res.addProperty("resid", text(attributes, "resId"));
                    res.addProperty("typeid", text(attributes, "typeId"));
                    res.addProperty("resname", text(attributes, "resName"));
                    res.addProperty("resno", text(attributes, "resNo"));
                    res.addProperty("layerName", text(attributes, "resTypeName"));
                    res.addProperty("lock", false);
                    resources(api).add(res);
                }
                res.addProperty("geometryType", "geometryPoint");
                res.addProperty("x", add.getAsJsonObject("geometry").get("x").getAsDouble());
                res.addProperty("y", add.getAsJsonObject("geometry").get("y").getAsDouble());
                return pcOk(true);
            }
            case "ForwardResQueryService.queryIsOnMap": {
                JsonObject asked = fun.get(4).getAsJsonArray().get(0).getAsJsonObject();
                JsonObject res = findBy(api, "resid", text(asked, "resId"));
                return pcOk(res != null && isPoint(res) ? aroundBean(res).getAsJsonObject("feature").get("attributes") : new JsonObject());
            }
            case "ForwardOptCblService.queryOptSects": {
                JsonObject asked = fun.get(3).getAsJsonArray().get(0).getAsJsonObject();
                JsonObject res = findBy(api, "resid", text(asked, "resId"));
                JsonArray sects = new JsonArray();
                if (res != null && res.has("pipes")) {
                    JsonArray pipes = new JsonArray();
                    for (JsonElement id : res.getAsJsonArray("pipes")) {
                        JsonObject pipe = findBy(api, "resid", id.getAsString());
                        JsonObject bean = new JsonObject();
                        bean.addProperty("resId", id.getAsString());
                        bean.addProperty("typeId", text(pipe, "typeid"));
                        bean.addProperty("resNo", text(pipe, "resno"));
                        pipes.add(bean);
                    }
                    JsonObject sect = new JsonObject();
                    sect.addProperty("resId", text(res, "resid"));
                    sect.addProperty("typeId", text(res, "typeid"));
                    sect.add("pipe", pipes);
                    sects.add(sect);
                }
                return pcOk(sects);
            }
            case "ForwardOssService.queryOptSectsByCable":
            case "ForwardOssService.queryOptSectsByRoad": {
                JsonObject asked = fun.get(2).getAsJsonObject();
                JsonObject cable = findBy(api, "resid", asked.getAsJsonArray("resIds").get(0).getAsString());
                JsonArray sects = new JsonArray();
                if (cable != null && cable.has("sections")) {
                    for (JsonElement id : cable.getAsJsonArray("sections")) {
                        JsonObject sect = findBy(api, "resid", id.getAsString());
                        JsonObject bean = new JsonObject();
                        bean.addProperty("RESID", text(sect, "resid"));
                        bean.addProperty("RESTYPEID", text(sect, "typeid"));
                        bean.addProperty("RESNAME", text(sect, "resname"));
                        bean.addProperty("RESNO", text(sect, "resno"));
                        sects.add(bean);
                    }
                }
                return pcOk(sects);
            }
            case "OptRoadService.getOptRoadInfoById": {
                JsonObject road = findBy(api, "resid", fun.get(2).getAsString());
                JsonObject cable = road == null ? null : findBy(api, "resid", text(road, "cable"));
                if (cable == null) {
                    return relayed(null);
                }
                JsonObject info = new JsonObject();
                info.addProperty("resId", text(cable, "resid"));
                info.addProperty("resTypeId", text(cable, "typeid"));
                info.addProperty("resName", text(cable, "resname"));
                info.addProperty("resNo", text(cable, "resno"));
                return relayed(info);
            }
            case "IntelligentSearchServiceInf.dynamticSearchQuery":
                return relayed(search(api, fun.get(2).getAsJsonObject()));
            case "ResCommonService.queryFacility": {
                // the facility that holds the asked resource of the region; none when it is held by none
                JsonObject asked = fun.get(3).getAsJsonArray().get(0).getAsJsonObject();
                JsonObject res = findBy(api, "resid", text(asked, "resId"));
                JsonArray facilities = new JsonArray();
                if (res != null && text(res, "typeid").equals(text(asked, "typeId")) && text(res, "region").equals(text(asked, "AREGION_ID"))) {
                    JsonObject facility = findBy(api, "resid", text(res, "facility"));
                    if (facility != null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("resId", text(facility, "resid"));
                        item.addProperty("typeId", text(facility, "typeid"));
                        facilities.add(item);
                    }
                }
                return relayed(facilities);
            }
            default:
                return pcFail("未知的服务 " + method);
        }
    }

    /**
     * The targets behind api/pub/commonSend, by the relayed url.
     */
    private static JsonObject commonSend(ApiServer api, String url, JsonObject param) {
        switch (url) {
            case "gis/gis/coordinate/qryLockState": {
                JsonObject res = findBy(api, "resid", text(param, "resId"));
                JsonObject state = new JsonObject();
                state.addProperty("lock_state", res != null && res.has("lock") && res.get("lock").getAsBoolean());
                return relayed(state);
            }
            case "gis/gis/coordinate/lock":
            case "gis/gis/coordinate/unlock": {
                boolean lock = url.endsWith("/lock");
                JsonObject res = findBy(api, "resid", text(param, "resId"));
                if (res == null) {
                    return refused("资源不存在");
                }
                if (res.get("lock").getAsBoolean() == lock) {
                    return refused(lock ? "该资源的坐标已被锁定" : "该资源的坐标未锁定");
                }
                res.addProperty("lock", lock);
                return relayed("ok");
            }
            case "gis/gis/resCommonController/queryResGeometry": {
                JsonArray features = new JsonArray();
                JsonObject res = findBy(api, "resid", text(param, "resId"));
                if (res != null && res.has("sections")) {
                    res = withSectionsPaths(api, res);
                }
                if (res != null && text(res, "region").equals(text(param, "regionId"))
                        && text(res, "typeid").equals(text(param, "resTypeId")) && !text(res, "geometryType").isEmpty()) {
                    features.add(aroundBean(res).get("feature"));
                }
                return relayed(features);
            }
            case "public-capability/operationLog/logger":
                list(api, "logs").add(param);
                return relayed("ok");
            default:
                return refused("未知的服务 " + url);
        }
    }

    /**
     * The distance from the asker (GCJ-02 latitude x, longitude y) to the resource, and where the
     * resource is (GCJ-02); a scan counts when made within SCAN_RANGE metres.
     */
    private static JsonObject distance(ApiServer api, JsonObject body) {
        JsonObject res = findBy(api, "resid", text(body, "resId"));
        if (res == null || !isPoint(res)) {
            return pcOk(null);
        }
        double lat = body.get("x").getAsDouble();
        double lon = body.get("y").getAsDouble();
        double[] gcj = LocationClient.toGcj02(lat, lon);
        double[] wgs = {lat - (gcj[0] - lat), lon - (gcj[1] - lon)};
        double[] resLonLat = toLonLat(res.get("x").getAsDouble(), res.get("y").getAsDouble());
        int metres = (int) Math.round(haversine(wgs[1], wgs[0], resLonLat[0], resLonLat[1]));
        double[] resGcj = LocationClient.toGcj02(resLonLat[1], resLonLat[0]);
        JsonObject d = new JsonObject();
        d.addProperty("distance", metres);
        d.addProperty("isEffective", metres <= SCAN_RANGE);
        d.addProperty("entityResId", text(res, "resid"));
        d.addProperty("entitySpecId", text(res, "typeid"));
        d.addProperty("entityLongitude", resGcj[1]);
        d.addProperty("entityLatitude", resGcj[0]);
        return pcOk(d);
    }

    /**
     * Resources of the asked region whose name or number holds the keyword, of the types the query
     * ids stand for (all types when none).
     */
    private static JsonObject search(ApiServer api, JsonObject p) {
        String key = text(p, "keyWord").replace("\"", "");
        String region = text(p.getAsJsonArray("condition").get(0).getAsJsonObject(), "fieldValue");
        List<String> queryIds = new ArrayList<>();
        for (String id : text(p, "queryId").replace("\"", "").split(",")) {
            if (!id.isEmpty()) {
                queryIds.add(id);
            }
        }
        List<String> types = new ArrayList<>();
        for (JsonElement m : gis(api).getAsJsonArray("dataModules")) {
            if (queryIds.contains(text(m.getAsJsonObject(), "QUERYID"))) {
                types.add(text(m.getAsJsonObject(), "TYPEID"));
            }
        }
        JsonArray results = new JsonArray();
        for (JsonElement e : resources(api)) {
            JsonObject res = e.getAsJsonObject();
            if ((text(res, "resname").contains(key) || text(res, "resno").contains(key)) && text(res, "region").equals(region)
                    && (types.isEmpty() || types.contains(text(res, "typeid")))) {
                JsonObject item = new JsonObject();
                item.addProperty("ACODE", text(res, "resno"));
                item.addProperty("name", text(res, "resname"));
                item.addProperty("type", text(res, "layerName"));
                item.addProperty("id", text(res, "resid"));
                item.addProperty("resTypeId", text(res, "typeid"));
                item.addProperty("AREGION_ID", text(res, "region"));
                results.add(item);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("results", results);
        JsonObject outer = new JsonObject();
        outer.add("result", inner);
        return outer;
    }

    /**
     * A resource as the map's queries list it (GisAroundItemBean), with its distance in metres.
     */
    private static JsonObject itemBean(JsonObject res, double metres) {
        JsonObject item = new JsonObject();
        for (String[] f : new String[][]{{"id", "resid"}, {"resid", "resid"}, {"no", "resno"}, {"name", "resname"},
                {"resTypeId", "typeid"}, {"typeId", "typeid"}, {"typeName", "layerName"}, {"region", "region"},
                {"woid", "woid"}, {"designWoId", "designWoId"}, {"mntStateId", "mntStateId"}}) {
            item.addProperty(f[0], text(res, f[1]));
        }
        item.addProperty("distance", Math.round(metres));
        if (isPoint(res)) {
            item.addProperty("shape", "Point");
            item.addProperty("x", String.valueOf(res.get("x").getAsDouble()));
            item.addProperty("y", String.valueOf(res.get("y").getAsDouble()));
        } else if (res.has("paths")) {
            item.addProperty("shape", "Polyline");
            JsonArray first = res.getAsJsonArray("paths").get(0).getAsJsonArray().get(0).getAsJsonArray();
            item.addProperty("x", first.get(0).getAsString());
            item.addProperty("y", first.get(1).getAsString());
            JsonObject geometry = new JsonObject();
            geometry.add("paths", res.get("paths"));
            item.add("geometry", geometry);
        }
        return item;
    }

    /**
     * Metres from a WGS-84 [lon, lat] to the resource (its nearest vertex); infinite without geometry.
     */
    private static double nearest(double[] wgs, JsonObject res) {
        if (isPoint(res)) {
            double[] p = toLonLat(res.get("x").getAsDouble(), res.get("y").getAsDouble());
            return haversine(wgs[0], wgs[1], p[0], p[1]);
        }
        double best = Double.POSITIVE_INFINITY;
        if (res.has("paths")) {
            for (JsonElement v : res.getAsJsonArray("paths").get(0).getAsJsonArray()) {
                double[] p = toLonLat(v.getAsJsonArray().get(0).getAsDouble(), v.getAsJsonArray().get(1).getAsDouble());
                best = Math.min(best, haversine(wgs[0], wgs[1], p[0], p[1]));
            }
        }
        return best;
    }

    /**
     * WGS-84 longitude and latitude to a point of the map (Baidu Mercator) [x, y].
     */
    private static double[] toBdMercator(double lon, double lat) {
        double[] gcj = LocationClient.toGcj02(lat, lon);
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gcj[1] * gcj[1] + gcj[0] * gcj[0]) + 0.00002 * Math.sin(gcj[0] * xPi);
        double theta = Math.atan2(gcj[0], gcj[1]) + 0.000003 * Math.cos(gcj[1] * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        double a = 6378206.4;
        double e = Math.sqrt(1 - (6356583.8 * 6356583.8) / (a * a));
        double phi = Math.toRadians(bdLat);
        double esin = e * Math.sin(phi);
        return new double[]{a * Math.toRadians(bdLon), a * Math.log(Math.tan(Math.PI / 4 + phi / 2) * Math.pow((1 - esin) / (1 + esin), e / 2))};
    }

    /**
     * A point of the map (Baidu Mercator: BD-09 on the Clarke 1866 ellipsoid) to WGS-84 [lon, lat].
     */
    private static double[] bdMercatorToWgs(double x, double y) {
        double a = 6378206.4;
        double e = Math.sqrt(1 - (6356583.8 * 6356583.8) / (a * a));
        double t = Math.exp(-y / a);
        double phi = Math.PI / 2 - 2 * Math.atan(t);
        for (int i = 0; i < 10; i++) {
            double esin = e * Math.sin(phi);
            phi = Math.PI / 2 - 2 * Math.atan(t * Math.pow((1 - esin) / (1 + esin), e / 2));
        }
        double bx = Math.toDegrees(x / a) - 0.0065;
        double by = Math.toDegrees(phi) - 0.006;
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(bx * bx + by * by) - 0.00002 * Math.sin(by * xPi);
        double theta = Math.atan2(by, bx) - 0.000003 * Math.cos(bx * xPi);
        double gcjLon = z * Math.cos(theta);
        double gcjLat = z * Math.sin(theta);
        double[] shifted = LocationClient.toGcj02(gcjLat, gcjLon);
        return new double[]{gcjLon - (shifted[1] - gcjLon), gcjLat - (shifted[0] - gcjLat)};
    }

    /**
     * A resource as the map service reports it (GisAroundBean).
     */
    private static JsonObject aroundBean(JsonObject res) {
        JsonObject attributes = new JsonObject();
        attributes.addProperty("TYPEID", text(res, "typeid"));
        attributes.addProperty("RESNO", text(res, "resno"));
        attributes.addProperty("RESID", text(res, "resid"));
        attributes.addProperty("RESNAME", text(res, "resname"));
        attributes.addProperty("MAPID", 3);
        attributes.addProperty("OBJECTID", res.has("objectid") ? res.get("objectid").getAsInt() : 0);
        JsonObject geometry = new JsonObject();
        geometry.addProperty("geometryType", text(res, "geometryType"));
        if (res.has("x")) {
            geometry.addProperty("x", res.get("x").getAsDouble());
            geometry.addProperty("y", res.get("y").getAsDouble());
        }
        if (res.has("paths")) {
            geometry.add("paths", res.get("paths"));
        }
        JsonObject feature = new JsonObject();
        feature.add("attributes", attributes);
        feature.add("geometry", geometry);
        JsonObject bean = new JsonObject();
        bean.addProperty("layerId", res.has("layerId") ? res.get("layerId").getAsInt() : 0);
        bean.addProperty("layerName", text(res, "layerName"));
        bean.addProperty("geometryType", text(res, "geometryType"));
        bean.add("feature", feature);
        return bean;
    }

    /**
     * A relayed reply that the relay and the service both accepted.
     */
    static JsonObject pcOk(Object payload) {
        JsonObject reply = ApiServer.pc(0, "成功", payload);
        reply.addProperty("success", true);
        return reply;
    }

    /**
     * A relayed reply in which the service refused (ret 1, its message).
     */
    private static JsonObject pcFail(String msg) {
        JsonObject reply = ApiServer.pc(1, msg, null);
        reply.addProperty("success", true);
        return reply;
    }

    /**
     * A relayed reply carrying the service's own data (sendPC read as JsonElement, commonSend).
     */
    private static JsonObject relayed(Object payload) {
        JsonObject reply = ApiServer.ok(payload);
        reply.addProperty("success", true);
        return reply;
    }

    /**
     * The relayed service said no: the relay answers with its message.
     */
    private static JsonObject refused(String msg) {
        JsonObject reply = ApiServer.fail(1, msg);
        reply.addProperty("success", false);
        return reply;
    }

    private static JsonObject gis(ApiServer api) {
        return api.data("gis").getAsJsonObject();
    }

    private static JsonArray resources(ApiServer api) {
        return gis(api).getAsJsonArray("resources");
    }

    private static JsonArray list(ApiServer api, String name) {
        return gis(api).getAsJsonArray(name);
    }

    private static JsonArray files(ApiServer api, String resId) {
        JsonObject all = gis(api).getAsJsonObject("files");
        if (!all.has(resId)) {
            all.add(resId, new JsonArray());
        }
        return all.getAsJsonArray(resId);
    }

    private static JsonArray byRes(ApiServer api, String name, String resId) {
        JsonObject all = gis(api).getAsJsonObject(name);
        return all.has(resId) ? all.getAsJsonArray(resId) : new JsonArray();
    }

    /**
     * The resource tapped at a map point (within 30 m), as the design checks report it: its map
     * position, and whether a cable may start or end there (startStop 0: fibre boxes and rooms);
     * empty ground is no such point.
     */
    private static JsonObject pointAt(ApiServer api, double x, double y) {
        double[] wgs = bdMercatorToWgs(x, y);
        JsonObject point = new JsonObject();
        point.addProperty("longitude", String.valueOf(x));
        point.addProperty("latitude", String.valueOf(y));
        point.addProperty("startStop", 1);
        for (JsonElement e : resources(api)) {
            JsonObject res = e.getAsJsonObject();
            if (isPoint(res) && nearest(wgs, res) <= 30) {
                double[] lonLat = toLonLat(res.get("x").getAsDouble(), res.get("y").getAsDouble());
                double[] mc = toBdMercator(lonLat[0], lonLat[1]);
                point.addProperty("longitude", String.valueOf(mc[0]));
                point.addProperty("latitude", String.valueOf(mc[1]));
                point.addProperty("resid", text(res, "resid"));
                point.addProperty("resname", text(res, "resname"));
                point.addProperty("resno", text(res, "resno"));
                point.addProperty("typeid", text(res, "typeid"));
                String type = text(res, "typeid");
                point.addProperty("startStop", "1020200002".equals(type) || "1010100001".equals(type) ? 0 : 1);
                break;
            }
        }
        return point;
    }

    /**
     * A cable as a line: a copy of it whose path runs over the pipes its sections go through.
     */
    private static JsonObject withSectionsPaths(ApiServer api, JsonObject cable) {
        JsonArray path = new JsonArray();
        for (JsonElement section : cable.getAsJsonArray("sections")) {
            JsonObject sect = findBy(api, "resid", section.getAsString());
            for (JsonElement pipe : sect == null || !sect.has("pipes") ? new JsonArray() : sect.getAsJsonArray("pipes")) {
                JsonObject p = findBy(api, "resid", pipe.getAsString());
                for (JsonElement vertex : p == null || !p.has("paths") ? new JsonArray() : p.getAsJsonArray("paths").get(0).getAsJsonArray()) {
                    if (path.isEmpty() || !path.get(path.size() - 1).equals(vertex)) {
                        path.add(vertex);
                    }
                }
            }
        }
        JsonObject line = cable.deepCopy();
        if (!path.isEmpty()) {
            JsonArray paths = new JsonArray();
            paths.add(path);
            line.addProperty("geometryType", "geometryPolyline");
            line.add("paths", paths);
        }
        return line;
    }

    /**
     * Whether a pipe runs between the two resources.
     */
    private static boolean connected(ApiServer api, String a, String b) {
        for (JsonElement e : resources(api)) {
            JsonObject res = e.getAsJsonObject();
            if (res.has("ends")) {
                List<String> ends = new ArrayList<>();
                for (JsonElement end : res.getAsJsonArray("ends")) {
                    ends.add(end.getAsString());
                }
                if (ends.contains(a) && ends.contains(b)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject findBy(ApiServer api, String field, String value) {
        for (JsonElement e : resources(api)) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isPoint(JsonObject res) {
        return "geometryPoint".equals(text(res, "geometryType")) && res.has("x");
    }

    static String text(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    /**
     * Web Mercator to WGS-84 [longitude, latitude].
     */
    private static double[] toLonLat(double x, double y) {
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / HALF * Math.PI)) - Math.PI / 2);
        return new double[]{x / HALF * 180, lat};
    }

    private static double metres(double x, double y, JsonObject res) {
        double[] a = toLonLat(x, y);
        double[] b = toLonLat(res.get("x").getAsDouble(), res.get("y").getAsDouble());
        return haversine(a[0], a[1], b[0], b[1]);
    }

    private static double haversine(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The bytes of the first file part of a multipart body.
     */
    private static byte[] filePart(ApiServer.Call call) {
        byte[] body = call.body;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("filename=");
        int start = text.indexOf("\r\n\r\n", header) + 4;
        int end = text.indexOf("\r\n--", start);
        if (header < 0 || start < 4 || end < 0) {
            return new byte[0];
        }
        byte[] part = new byte[end - start];
        System.arraycopy(body, start, part, 0, part.length);
        return part;
    }
}
