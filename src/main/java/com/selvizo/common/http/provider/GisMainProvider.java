/*
 * Declares the GIS map service that other modules fetch through ARouter: resource lookup around a
 * point or by id, search, cable and pipe queries, attachments, design edits and calls that push
 * data to the PC side. Every network call returns an RxJava 2 Flowable, and all of them except
 * uploadFile wrap the payload in BaseResponse, so callers read the server result from the emitted
 * item. Parameters come as string maps, object maps, prebuilt okhttp RequestBody values or
 * SearchGisPerimeterEntity, and a few calls take nothing. Being an IProvider, an implementation
 * gets ARouter's init(Context) call when it is first fetched.
 */
package com.selvizo.common.http.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.gson.JsonElement;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.entity.DesignLastPoint;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.CableBean;
import com.selvizo.common.model.response.CheckBothPoint;
import com.selvizo.common.model.response.CheckOpticalData;
import com.selvizo.common.model.response.DesignGisPipeLineData;
import com.selvizo.common.model.response.DeviceBusinessBean;
import com.selvizo.common.model.response.DynamicsSearchResBean;
import com.selvizo.common.model.response.FileBean;
import com.selvizo.common.model.response.GisAroundBean;
import com.selvizo.common.model.response.GisAroundByGeomData;
import com.selvizo.common.model.response.GisAroundForPoiBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.GisDataModuleBean;
import com.selvizo.common.model.response.GisOrderItemBean;
import com.selvizo.common.model.response.GisPipeLineBean;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.InitCableLineParamData;
import com.selvizo.common.model.response.LocationDataBean;
import com.selvizo.common.model.response.MapLayerBean;
import com.selvizo.common.model.response.MapLayerInfoBean;
import com.selvizo.common.model.response.OCOwerBean;
import com.selvizo.common.model.response.ObdInfoBean;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.common.model.response.UploadImgItem;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Methods taking Map<String, String> send flat string parameters whose keys are not fixed by the
 * signature, as the key list on findByGeom shows. sendToPC, sendPC, queryMapLayerInfo,
 * queryMapLayer, batchUpdate and dynamicsSearchQueryGuide take Map<String, Object>, so their
 * values need not be strings. queryResInfo, addMidCoordinates, queryMidCoordinatesRecordFlag,
 * queryDeviceList, addScanLog, getDistanceFromGis, qryPhotoCount and commonSendPc take a ready
 * RequestBody instead, which leaves the body encoding to the caller. sendToPC and commonSendPc
 * emit a raw JsonElement, so the caller has to parse that payload itself.
 */
public interface GisMainProvider extends IProvider {

    /**
     * Unlike every other member, it returns GisResData directly instead of through a Flowable, so
     * the caller gets the value at once without subscribing. It is the same type that
     * getBaseLayerList emits inside BaseResponse. It takes no parameters, so the data it returns
     * is chosen entirely by the implementation.
     */
    GisResData getGisResData();

    /**
     * 获取GIS基础数据（地图资源）
     */
    Flowable<BaseResponse<GisResData>> getBaseLayerList(Map<String, String> paramsMap);

    /**
     * 根据几何位置查询附近GIS地图资源
     * @param paramsMap latitude，longitude，
     *                  pageNumber, maxPageSize, inputParam, distanceForMeters，batchFindName
     */
    Flowable<BaseResponse<GisAroundByGeomData>> findByGeom(Map<String, String> paramsMap);

    /**
     * GIS附近POI列表
     */
    Flowable<BaseResponse<List<GisAroundBean>>> queryNearRes(Map<String, String> paramsMap);

    /**
     * 搜索
     */
    Flowable<BaseResponse<SearchResultData>> search(Map<String, String> paramsMap);

    /**
     * 根据设备ID获取上联光缆数据
     */
    Flowable<BaseResponse<List<GisAroundItemBean>>> getCableListInfoByDeviceId(Map<String, String> paramsMap);

    /**
     * 根据设备ID获取相关业务
     */
    Flowable<BaseResponse<List<DeviceBusinessBean>>> getDeviceBusiness(Map<String, String> paramsMap);

    /**
     * 获取管道资源
     */
    Flowable<BaseResponse<List<GisAroundItemBean>>> queryPipeListInfo(Map<String, String> paramsMap);

    /**
     * 根据ODF设备ID获取光缆接点数据
     */
    Flowable<BaseResponse<List<GisAroundItemBean>>> getODFListByFacilityId(Map<String, String> paramsMap);

    /**
     * 根据POI的ID查询POI详细数据
     */
    Flowable<BaseResponse<GisAroundForPoiBean>> getResultForPoi(Map<String, String> paramsMap);

    /** 根据地址名称及地址类型获取相应的具体地址信息（地市-区县-乡镇-FTTHAddress-通信小区） */
    Flowable<BaseResponse<LocationDataBean>> getLocationData(Map<String, String> paramsMap);

    /**
     * 获取上报群组月完成率（施工安装、自建、擦除）
     */
    Flowable<BaseResponse<List<GisOrderItemBean>>> getOrderCount();

    /**
     * 高精度定位接口（传入接点终端类型：施工安装，传入条线Id与起始Id）
     */
    Flowable<BaseResponse<DesignLastPoint>> getLastPointLocation(Map<String, String>  paramsMap);

    /**
     * 绘制条线时查询NO资源（包支持模糊搜索）
     */
    Flowable<BaseResponse<List<DesignTypeBean>>> queryDesignMenu(Map<String, String>  paramsMap);

    /**
     * 穿越光缆
     */
    Flowable<BaseResponse<String>> throughCable(Map<String, String>  paramsMap);

    /**
     * 附件
     */
    Flowable<BaseResponse<List<FileBean>>> getFileRel(Map<String, String>  paramsMap);

    /**
     * 附件
     */
    Flowable<BaseResponse<Object>> createFileRel(Map<String, String>  paramsMap);

    /**
     * 附件
     */
    Flowable<BaseResponse<Object>> removeFileRel(Map<String, String>  paramsMap);

    /**
     * 根据设备Id查询上联光缆
     */
    Flowable<BaseResponse<CableBean>> getCableListByFacilityId(Map<String, String>  paramsMap);

    /**
     * 光缆检测数据
     */
    Flowable<BaseResponse<CheckOpticalData>> checkOpticalCable(Map<String, String>  paramsMap);

    /**
     * 根据条线id(termId)、资源关系(resRefId) 获取条线及对应的起始点资源信息
     */
    Flowable<BaseResponse<CheckBothPoint>> checkBothPointRelation(Map<String, String>  paramsMap);


    /**
     * 根据 terminalCode 查询条线起始点关联数据
     */
    Flowable<BaseResponse<CheckOpticalData>> checkStartPointRes(Map<String, String>  paramsMap);

    /**
     *获取光缆关联
     */
    Flowable<BaseResponse<Object>> qryOpticalCableList(Map<String, String>  paramsMap);

    /**
     *获取OC 下的Hop点
     */
    Flowable<BaseResponse<List<OCOwerBean>>> qryOCOwerList(Map<String, String>  paramsMap);
    /**
     *新建OC
     */
    Flowable<BaseResponse<Object>> createOpticalCable(Map<String, String>  paramsMap);

    /**
     *删除关联光缆
     */
    Flowable<BaseResponse<Object>> delCablePipeLineRel(Map<String, String>  paramsMap);

    /**
     *删除资源
     */
    Flowable<BaseResponse<Object>> deleteRes(Map<String, String>  paramsMap);

    /**
     *获取资源点设备管道资源
     */
    Flowable<BaseResponse<PcResponseBean>> queryResInfo(RequestBody requestBody);

    /**
     *传送GISid到PC
     */
    Flowable<BaseResponse<JsonElement>> sendToPC(Map<String, Object> sendMap);

    /**
     *传送搜到的gis到PC
     */
    Flowable<BaseResponse<PcResponseBean>> sendPC(Map<String, Object> sendMap);

    /**
     * 获取地图数据
     */
    Flowable<BaseResponse<List<GisDataModuleBean>>> queryGisDataModule();

    /**
     * 查询传输条线信息
     */
    Flowable<BaseResponse<InitCableLineParamData>> getInitCableLineParam();

    /**
     * 根据id 查询简单的gis资源信息
     */
    Flowable<BaseResponse<GisAroundItemBean>> qryGisResInfoByResId(SearchGisPerimeterEntity searchParam);

    /**
     * 收集GIS地图中的坐标
     */
    Flowable<BaseResponse<PcResponseBean>> addMidCoordinates(RequestBody requestBody);

    /**
     * 查询GIS地图标注打点
     */
    Flowable<BaseResponse<PcResponseBean>> queryMidCoordinatesRecordFlag(RequestBody requestBody);

    /**
     * 获取查询条件
     */
    Flowable<BaseResponse<List<MapLayerInfoBean>>> queryMapLayerInfo(Map<String, Object> params);

    /**
     * 查询图层
     */
    Flowable<BaseResponse<List<MapLayerBean>>> queryMapLayer(Map<String, Object> params);

    /**
     * 插入气泡数据
     */
    Flowable<BaseResponse<Object>> addMark(Map<String, String> params);

    /**
     * 分类查询设备信息
     */
    Flowable<BaseResponse<PcResponseBean>> queryDeviceList(RequestBody params);

    /**
     * PC端跟踪现场端位置
     */
    Flowable<BaseResponse<PcResponseBean>> addScanLog(RequestBody requestBody);

    /**
     * 获取PC端跟踪现场端位置
     */
    Flowable<BaseResponse<PcResponseBean>> getDistanceFromGis(RequestBody requestBody);

    /**
     * Sends a multipart upload made of a RequestBody part and a MultipartBody.Part file. It is the
     * only method here whose Flowable emits its payload type, UploadImgItem, bare instead of
     * inside BaseResponse, so no BaseResponse status arrives with it and any result status has to
     * come from UploadImgItem itself. Callers that handle the other methods through a shared
     * BaseResponse path cannot pass this one through that path unchanged.
     */
    Flowable<UploadImgItem> uploadFile(RequestBody requestBody,  MultipartBody.Part file);

    /**
     * 高精度GIS查询
     */
    Flowable<BaseResponse<String>> resXYGISCollect(SearchGisPerimeterEntity searchParam);

    /**
     * 设计照片统计数量
     */
    Flowable<BaseResponse<Integer>> qryPhotoCount(RequestBody requestBody);

    /**
     * 设计 - 共享资源点
     */
    Flowable<BaseResponse<Object>> useOldResForOrder(Map<String, String> map);

    /**
     * 设计 - 新增节点
     */
    Flowable<BaseResponse<Object>> addDesignRes(Map<String, String> map);

    /**
     * Takes a string map and emits BaseResponse<Object>, the same untyped result as createFileRel,
     * removeFileRel, deleteRes and addMark, so nothing in the signature fixes what the payload
     * holds. The typed ObdInfoBean for a given obdId comes from qrObdInfoByObdId instead.
     */
    Flowable<BaseResponse<Object>> opObdInfo(Map<String, String> map);

    /**
     * ODS 根据 obdId 获取对应的蓝图信息
     */
    Flowable<BaseResponse<ObdInfoBean>> qrObdInfoByObdId(Map<String, String> map);

    /**
     * 查询 gis 传输光缆
     */
    Flowable<BaseResponse<GisPipeLineBean>> qryGisPipeLine(Map<String, String> request);

    /**
     * 查询 gis 传输设计光缆
     */
    Flowable<BaseResponse<DesignGisPipeLineData>> qryDesignGisPipeLine(Map<String, String> request);

    /**
     * 批量更新PDA和GIS设备、关系
     */
    Flowable<BaseResponse<Object>> batchUpdate(Map<String, Object> map);

    /**
     * 关键字查询gis
     */
    Flowable<BaseResponse<List<DynamicsSearchResBean>>> dynamicsSearchQueryGuide(Map<String, Object> map);

    /**
     * 共用方法调用
     */
    Flowable<BaseResponse<JsonElement>> commonSendPc(RequestBody requestBody);
}
