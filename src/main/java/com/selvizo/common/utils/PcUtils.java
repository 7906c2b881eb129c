/*
 * Builds the JSON request payloads that the app sends to the server's remote-call endpoints, and
 * checks the replies. getCommonParam collects the session and staff fields from SpUtils, and
 * getParam or addBodyParam wrap a body around them; getRequestBody then turns the result into an
 * OkHttp JSON body. Each get*Params builder returns a JSON array string of the form [serviceName,
 * methodName, args...]; isMethod reads element 1 of such an array back and compares it with the
 * METHOD_* constants. Replies are judged by isSuc and isNoData, and keepData uses both to cache
 * good data. The static mapId is shared state: several builders read it, so it must be set before
 * they are called.
 */
package com.selvizo.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.selvizo.common.R;
import com.selvizo.common.app.App;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.model.response.PcResponseBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源获取的工具类
 */
public class PcUtils {

    public static final String URL_CABLE_SERVICE = "portal/cable/rescommon/service/callServerFunction";
    public static final String URL_GIS_SERVICE = "portal/gis/rescommon/service/callServerFunction";
    public static final String URL_PUBLIC_CAPABILITY_SERVICE = "portal/public-capability/rescommon/service/callServerFunction";
    /**
     * Shared map id, empty by default. getQueryFacilityParams and getQueryIsOnMapParams send 0
     * when it is empty, and getQueryMapLayerParams and getApplyEditParams send it unchanged as a
     * string. The builders that take a mapId parameter shadow this field and ignore it.
     */
    public static String mapId = "";

    /**
     * isSuc treats only this ret value as success; KEY_RET is not read in this class.
     */
    public static final int RET_SUCCESS = 0;
    public static final String KEY_RET = "ret";


    /**
     * 获取参数
     *
     * @param param 参数
     * @return 参数
     */
    public static JSONObject getParam(String url, String param) {
        // param is stored as a plain string value, not as a nested object. For example,
        // getParam(url, getQueryOptSectsByRoadParams("1", "2")) sends paramJson as the escaped
        // text "[\"ForwardOssService\",\"queryOptSectsByRoad\",...]".
        JSONObject jsonObject = getCommonParam();
        try {
            JSONObject body = new JSONObject();
            body.put("url", url);
            body.put("paramJson", param);
            body.put("method", "POST");
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 添加body 参数
     */
    public static JSONObject addBodyParam(JSONObject body) {
        JSONObject jsonObject = getCommonParam();
        try {
            // The caller's JSONObject is stored by reference, so changes the caller makes to it
            // before serialization show up in the request.
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static RequestBody getRequestBody(JSONObject param) {
        // Serializes the whole object with toString at call time, so later changes to param do not
        // affect a body that was already built.
        return RequestBody.create(MediaType.parse("application/json"), param.toString());
    }

    /**
     * 获取公用的参数
     */
    public static JSONObject getCommonParam() {
        // Values are read from SpUtils on every call, so a login change shows up in the next
        // request. Some values are sent under two keys: user_id also as staff_id, user_name also
        // as staff_name.
        JSONObject param = new JSONObject();
        try {
            param.put("session_id", SpUtils.decodeString("session_id"));
            param.put("user_id", SpUtils.decodeString("user_id"));
            // The region fields are added only when a staff bean is loaded; regionName is looked
            // up from the region id through ShopConfig.
            if (ShopConfig.getStaffItemBean() != null) {
                String regionId = ShopConfig.getStaffItemBean().getRegion_id();
                param.put("areaId", regionId);
                param.put("regionName",ShopConfig.getRegionName(regionId));
            }
            param.put("userName", SpUtils.decodeString("user_name"));
            param.put("loginName", SpUtils.decodeString("login_name"));
            param.put("JobId", SpUtils.decodeString("job_id"));
            param.put("staff_name", SpUtils.decodeString("user_name"));
            param.put("staff_id", SpUtils.decodeString("user_id"));
            param.put("OrgId", SpUtils.decodeString("org_id"));
            param.put("phone_num", SpUtils.decodeString("user_phone"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * @param result 结果
     * @param showMessage 是否展示异常
     * @return 是否成功
     */
    public static boolean isSuc(PcResponseBean result, boolean showMessage) {
        // result must not be null, because getRet is called on it directly; isNoData, by contrast,
        // accepts null. Any ret other than 0 counts as a failure.
        if (result.getRet() == RET_SUCCESS) {
            return true;
        }
        if (showMessage) {
            // Shows the server's msg, or the common_server_error string when msg is empty.
            ToastUtil.show(TextUtils.isEmpty(result.getMsg()) ? App.getContext().getString(R.string.common_server_error) : result.getMsg());
        }
        return false;
    }


    /**
     * @param result 结果
     * @return 是否成功
     */
    public static boolean isSuc(PcResponseBean result) {
        // This overload always shows the failure toast.
        return isSuc(result, true);
    }

    /**
     * 接口的请求是否一致
     *
     * @param bodyParamJson 请求信息的json
     * @param method        请求的method
     */
    public static boolean isMethod(String bodyParamJson, String method) {
        // Empty request text or an empty method name never matches.
        if (TextUtils.isEmpty(bodyParamJson) || TextUtils.isEmpty(method)) {
            return false;
        }
        try {
            // Expects the array built by the get*Params methods, where index 0 is the service and
            // index 1 is the method. For example, isMethod(getQueryParams(id, res), METHOD_QUERY)
            // is true. Text that is not a JSON array, or has no element 1, ends in the catch and
            // returns false.
            JSONArray body = new JSONArray(bodyParamJson);
            if (body.length() < 1) {
                return false;
            }
            return TextUtils.equals(body.getString(1), method);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @param pcResponseBean 查询结果
     * @return 是否没有数据
     */
    public static boolean isNoData(PcResponseBean pcResponseBean) {
        // Handles null at each level. Only data whose string form is empty counts as no data; a
        // value printing as "[]" or "{}" is still treated as data.
        return pcResponseBean == null
                || pcResponseBean.getData() == null
                || TextUtils.isEmpty(pcResponseBean.getData().toString());
    }

    /**
     * Keeps the data of a successful reply that has some in SpUtils under the key (the staff's
     * watermark settings, the menus the staff may use).
     */
    public static BaseConsumer2<PcResponseBean> keepData(String key) {
        return new BaseConsumer2<PcResponseBean>() {
            @Override
            public void acceptIn(PcResponseBean data) {
                // Checks without a toast, so a background refresh is silent. On failure or empty
                // data the value stored earlier under key is left as it is.
                if (isSuc(data, false) && !isNoData(data)) {
                    SpUtils.encode(key, data.getData().toString());
                }
            }
        };
    }

    public static final String METHOD_BATCH_UPDATE = "batchUpdate";

    /**
     * 获取修改经纬度的参数
     *
     * @param mapId   mapId
     * @param typeId  typeId
     * @param resId   resId
     * @param x       x
     * @param y       y
     * @param objectId 业务相关的objectid
     * @return 修改经纬度的请求参数
     */
    public static String getBatchUpdateParams(String mapId, String typeId, String resId, int objectId, String x, String y) {
        // Produces
        // ["ForwardResEditService","batchUpdate",[{mapId,typeId,updates:[{geometry:{x,y},attributes:{resId,typeId,objectId?}}]}]]
        // with a single update. x and y are sent as strings, exactly as passed.
        JSONArray result = new JSONArray();

        try {
            result.put("ForwardResEditService");
            result.put("batchUpdate");

            // params 数组的json
            JSONArray params = new JSONArray();

            JSONObject paramJson = new JSONObject();
            paramJson.put("mapId", mapId);
            paramJson.put("typeId", typeId);

            JSONArray updates = new JSONArray();// 对应的是 updates

            JSONObject update = new JSONObject();

            JSONObject geometryJson = new JSONObject();
            geometryJson.put("x", x);
            geometryJson.put("y", y);
            update.put("geometry", geometryJson);

            JSONObject attributesJson = new JSONObject();
            attributesJson.put("resId", resId);
            attributesJson.put("typeId", typeId);
            // objectId 0 or below is left out, so objectId 0 gives attributes holding only resId
            // and typeId.
            if (objectId > 0) { // 对于有objectId的资源,这样传attributes
                attributesJson.put("objectId", objectId);
            }

            update.put("attributes", attributesJson);

            updates.put(update);

            paramJson.put("updates", updates);

            params.put(paramJson);

            result.put(params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static final String METHOD_QUERY_OPT_SECTS = "queryOptSects";

    /**
     * 获取queryOptSects需要的参数
     *
     * @param mapId  mapId
     * @param typeId typeId
     * @param resId  resId
     * @return queryOptSects需要的参数
     */
    public static String getQueryOptSectsParams(String mapId, String typeId, String resId) {
        JSONArray result = new JSONArray();

        try {
            result.put("ForwardOptCblService");
            result.put("queryOptSects");

            // Integer.parseInt throws on an empty or non-numeric mapId, and the catch swallows it.
            // mapId "" therefore returns only ["ForwardOptCblService","queryOptSects"], with no id
            // and no resource list.
            result.put(Integer.parseInt(mapId));
            JSONObject resObject = new JSONObject();

            resObject.put("typeId", typeId);
            resObject.put("resId", resId);

            JSONArray params = new JSONArray();
            params.put(resObject);

            result.put(params);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    public static final String METHOD_QUERY = "query";

    /**
     * @param mapId 当前地图的mapId
     * @param resId 资源的resId
     * @return 通过resId获取实时的位置信息
     */
    public static String getQueryParams(String mapId, String resId) {
        // Queries one page of up to 10 features whose resid is IN resId. mapId is sent as a string
        // and geometry is requested back.
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardMapService");
            result.put("query");
            result.put("MapServer");
            result.put("1111000001");
            JSONObject params = new JSONObject();
            params.put("mapId", mapId);

            params.put("mapType", 0);
            params.put("returnGeometry", true);
            params.put("pageSize", 10);
            params.put("pageNo", 1);
            JSONObject whereClause = new JSONObject();
            whereClause.put("fieldName", "resid");
            whereClause.put("filterOperator", "IN");
            whereClause.put("fieldValue", resId);
            whereClause.put("fieldType", "CHARACTER");
            params.put("whereClause", whereClause);
            result.put(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    public static final String METHOD_QUERY_OPT_SECTS_BY_CABLE = "queryOptSectsByCable";

    /**
     * @param resTypeId  resTypeId
     * @param resId resId
     * @return queryOptSectsByCable
     */
    public static String getQueryOptSectsByCableParams(String resTypeId, String resId) {
        // Wraps the single resId in a resIds array. The payload differs from
        // getQueryOptSectsByRoadParams only in the method name.
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardOssService");
            result.put("queryOptSectsByCable");
            JSONObject params = new JSONObject();
            params.put("resTypeId", resTypeId);
            JSONArray resIds = new JSONArray();
            resIds.put(resId);
            params.put("resIds", resIds);
            result.put(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }


    public static final String METHOD_GET_OPT_ROAD_INFO_BY_ID = "getOptRoadInfoById";

    /**
     * @param resId  resId
     * @return getOptRoadInfoById
     */
    public static String getOptRoadInfoByIdParams(String resId) {
        // resId is passed as the third positional element rather than inside an object.
        JSONArray result = new JSONArray();
        try {
            result.put("OptRoadService");
            result.put("getOptRoadInfoById");
            result.put(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    public static final String METHOD_QUERY_OPT_SECTS_BY_ROAD = "queryOptSectsByRoad";

    /**
     * @param resTypeId  resTypeId
     * @param resId resId
     * @return queryOptSectsByRoad
     */
    public static String getQueryOptSectsByRoadParams(String resTypeId, String resId) {
        // Same shape as the by-cable builder: resTypeId plus a one-element resIds array.
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardOssService");
            result.put("queryOptSectsByRoad");
            JSONObject params = new JSONObject();
            params.put("resTypeId", resTypeId);
            JSONArray resIds = new JSONArray();
            resIds.put(resId);
            params.put("resIds", resIds);
            result.put(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static final String GIS_RES_COMMON_CONTROLLER_QUERY_RES_GEOMETRY = "gis/gis/resCommonController/queryResGeometry";
    public static final String GIS_COORDINATE_LOCK = "gis/gis/coordinate/lock";
    public static final String GIS_COORDINATE_QRY_LOCK_STATE = "gis/gis/coordinate/qryLockState";
    public static final String GIS_COORDINATE_UNLOCK = "gis/gis/coordinate/unlock";

    public static final String METHOD_IDENTIFY_BY_LEVEL = "identifyByLevel";

    /**
     * @param latitude                   x
     * @param longitude                  y
     * @param tolerance                  范围
     * @param mapId                      mapId
     * @param layerDefinitionsArrayToStr layerDefinitionsArrayToStr
     * @return identifyByLevel
     */
    public static String getIdentifyByLevelParams(double latitude, double longitude, float tolerance, String mapId, JSONArray layerDefinitionsArrayToStr) {
        // Point query of up to 20 results within tolerance of the point. The value passed as
        // latitude becomes x and longitude becomes y; both are sent as given and tagged with
        // spatial reference wkid 3857.
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardMapService");
            result.put("identifyByLevel");
            result.put("MapServer");
            JSONObject params = new JSONObject();
            params.put("mapId", mapId);
            params.put("mapType", 3);
            params.put("pageSize", 20);
            params.put("pageNo", 1);
            params.put("returnGeometry", true);
            params.put("geometryType", "geometryPoint");
            params.put("spatialRel", "spatialRelIntersects");
            params.put("tolerance", tolerance);
            JSONObject geometry = new JSONObject();
            geometry.put("x", latitude);
            geometry.put("y", longitude);
            geometry.put("geometryType", "geometryPoint");
            JSONObject spatialReference = new JSONObject();
            spatialReference.put("wkid", 3857);
            geometry.put("spatialReference", spatialReference);
            params.put("geometry", geometry);
            // The JSONArray is nested as an array, not converted to a string.
            params.put("layerDefinitions", layerDefinitionsArrayToStr);
            params.put("pointSelectType", "");
            result.put(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static final String ADD_LOG = "public-capability/operationLog/logger";

    public static String getAddLogParam(String mess, String interfaceName, String resCode, String resName, JSONArray
            trackDataJSONArray) {
        // Builds the string body for ADD_LOG. mess is sent twice, as extendProps.logDataSource and
        // as top-level mess. The source and target fields both receive the same resCode and
        // resName.
        JSONObject outter = new JSONObject();
        try {
            outter.put("logModule", "APP");
            outter.put("logOpType", "mod");
            JSONObject logParam = new JSONObject();
            logParam.put("opStaffId", SpUtils.decodeString("user_id"));
            logParam.put("opStaffNo", SpUtils.decodeString("login_name"));
            logParam.put("opStaffName", SpUtils.decodeString("staff_name"));
            JSONObject extendProps = new JSONObject();
            extendProps.put("logDataSource", mess);
            extendProps.put("systemType", "安卓");
            // Device OS release and the app's version name let each log entry be traced to a
            // build.
            extendProps.put("systemVersion", Build.VERSION.RELEASE);
            extendProps.put("softVersion", Utils.getVersionName());

            extendProps.put("interfaceName", interfaceName);
            if (ShopConfig.getStaffItemBean() != null) {
                extendProps.put("regionName", ShopConfig.getStaffItemBean().getRegion_id());
            }
            extendProps.put("sourceObjectCode", resCode);
            extendProps.put("sourceObjectName", resName);
            extendProps.put("targetObjectCode", resCode);
            extendProps.put("targetObjectName", resName);
            // trackData is added only when an array is given; its elements can be built with
            // getTrackJSONObject.
            if (trackDataJSONArray != null) {
                extendProps.put("trackData", trackDataJSONArray);
            }

            logParam.put("extendProps", extendProps);
            outter.put("logParam", logParam);
            outter.put("mess", mess);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outter.toString();
    }


    /**
     * @param oldStr 修改前的参数
     * @param newStr 保存的参数
     * @return 日志记录的需要的jsonObject
     */
    public static JSONObject getTrackJSONObject(String title, String oldStr, String newStr) {
        // Builds one {title, before, after} change entry. With org.json, putting a null value
        // removes the key, so a null oldStr produces no "before" field.
        JSONObject modifyObject = new JSONObject();
        try {
            modifyObject.put("title", title);
            modifyObject.put("before", oldStr);
            modifyObject.put("after", newStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modifyObject;
    }

    public static final String METHOD_DYNAMICS_SEARCH_QUERY_GUIDE = "dynamticSearchQuery";

    /**
     * @param startStr  startStr
     * @param regionId 组织机构的Id
     * @param queryId  当前查询的类型
     * @return 动态查询的请求参数
     */
    public static String getDynamicsSearchQueryGuideParams(String queryId, String startStr, String regionId) {
        // Searches for keyWord within one queryId, filtered on AREGION_ID equal to regionId. The
        // start offset is fixed at 0 and the page size at 300, so at most one page of results is
        // asked for.
        JSONArray result = new JSONArray();
        try {
            result.put("IntelligentSearchServiceInf");
            result.put("dynamticSearchQuery");
            JSONObject object = new JSONObject();
            object.put("queryId", queryId);
            object.put("keyWord", startStr);
            JSONArray condition = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fieldName", "AREGION_ID");
            jsonObject.put("fieldValue", regionId);
            condition.put(jsonObject);
            object.put("condition", condition);
            object.put("start", 0);
            object.put("pageSize", 300);
            result.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static final String METHOD_QUERY_MAP_LAYER = "queryMapLayer";

    /**
     * @return 获取查询配置的地图请求
     */
    public static String getQueryMapLayerParams() {
        // Reads the static mapId, so it must be set first; an empty mapId is sent as "".
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardMapLayerConfigService");
            result.put("queryMapLayer");
            JSONObject param = new JSONObject();
            param.put("mapType", 3);
            param.put("mapId", mapId);
            result.put(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static final String METHOD_QUERY_FACILITY = "queryFacility";

    /**
     * @param typeId 设备的typeId
     * @param resId  设备的resId
     * @return queryFacility的请求参数
     */
    public static String getQueryFacilityParams(String typeId, String resId, String regionId) {
        JSONArray result = new JSONArray();
        try {
            result.put("ResCommonService");
            result.put("queryFacility");
            // An empty mapId becomes 0. A non-empty, non-numeric one makes parseInt throw, and the
            // catch leaves only the service and method names in the array.
            result.put(TextUtils.isEmpty(mapId) ? 0 : Integer.parseInt(mapId));
            JSONArray resListArray = new JSONArray();
            JSONObject resObject = new JSONObject();
            resObject.put("typeId", typeId);
            resObject.put("resId", resId);
            resObject.put("AREGION_ID", regionId);
            resListArray.put(resObject);
            result.put(resListArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static final String METHOD_QUERY_IS_ON_MAP = "queryIsOnMap";


    /**
     * Same mapId handling as getQueryFacilityParams. resObject is placed, by reference, as the
     * only entry of the resource list, after a fixed 0 argument.
     */
    public static String getQueryIsOnMapParams(JSONObject resObject) {
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardResQueryService");
            result.put("queryIsOnMap");
            result.put(TextUtils.isEmpty(mapId) ? 0 : Integer.parseInt(mapId));
            result.put(0);
            JSONArray resListArray = new JSONArray();
            resListArray.put(resObject);
            result.put(resListArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    public static final String METHOD_APPLY_EDIT = "applyEdit";

    public static String getApplyEditParams(double latitude, double longitude, JSONObject jsonObject) {
        JSONArray result = new JSONArray();
        try {
            result.put("ForwardMapService");
            result.put("applyEdit");
            JSONObject object = new JSONObject();
            object.put("mapId", mapId);
            // jsonObject must contain typeId; if it does not, getString throws and the catch
            // returns only ["ForwardMapService","applyEdit"]. jsonObject itself is also reused, by
            // reference, as the attributes.
            object.put("typeId", jsonObject.getString("typeId"));
            object.put("insertCheck", true);
            JSONArray addsArray = new JSONArray();
            JSONObject objectIn = new JSONObject();
            // org.json drops a key whose value is null, so the serialized add has no symbol field.
            objectIn.put("symbol", null);
            objectIn.put("attributes", jsonObject);
            JSONObject geometryJson = new JSONObject();
            geometryJson.put("geometryType", "geometryPoint");
            // As in getIdentifyByLevelParams, latitude goes to x and longitude to y.
            geometryJson.put("x", latitude);
            geometryJson.put("y", longitude);
            JSONObject spatialReference = new JSONObject();
            spatialReference.put("wkid", 3857);
            objectIn.put("geometry", geometryJson);
            objectIn.put("spatialReference", spatialReference);
            addsArray.put(objectIn);
            object.put("adds", addsArray);
            result.put(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }
}
