/*
 * Declares the Retrofit calls for the server's map, design, cable, file and PC-relay endpoints.
 * Each method is a POST that returns a Flowable, so no request runs until the stream is
 * subscribed. Every method except uploadFile wraps its payload in BaseResponse, which lets
 * consumers such as BaseConsumer2 or BasePcConsumer check the status before using the data. Paths
 * are relative and resolve against the Retrofit instance's base URL.
 */
package com.selvizo.common.http.service;

import com.google.gson.JsonElement;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.entity.DesignLastPoint;
import com.selvizo.common.model.entity.DesignTypeBean;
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
import com.selvizo.common.model.response.GisPerimeterData;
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

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ServiceGisMain {
    // 检查两点之间的关系(checkBothPointRelation)
    @POST("api/design/checkBothPointRelation")
    Flowable<BaseResponse<CheckBothPoint>> checkBothPointRelation(@QueryMap Map<String, String> map);
    // 查询最近的资源(checkOpticalCable)
    @POST("api/design/getRecentlyRes")
    Flowable<BaseResponse<CheckOpticalData>> checkOpticalCable(@QueryMap Map<String, String> map);
    // 检查起点资源(checkStartPointRes)
    @POST("api/design/checkStartPointRes")
    Flowable<BaseResponse<CheckOpticalData>> checkStartPointRes(@QueryMap Map<String, String> map);
    // 光缆入参数据初始化（initCableLineParam）
    @POST("api/property/initCableLineParam")
    Flowable<BaseResponse<InitCableLineParamData>> getInitCableLineParam();
    // 基于几何条件的资源信息查询（queryAroundByGeom）
    @POST("api/gis/queryAroundByGeom")
    Flowable<BaseResponse<GisAroundByGeomData>> queryAroundByGeom(@Query("regionId") String regionId, @Query("resTypeId") String resTypeId, @Query("distance") String distance, @Query("keyword") String keyword,
                                                                  @Query("x") String x, @Query("y") String y, @Query("state") String state, @Query("limit") String limit, @Query("geometry") String geometry);


    // Gis 资源-批量更新
    @POST("api/intf/batchUpdate")
    Flowable<BaseResponse<Object>> batchUpdate(@QueryMap Map<String, Object> map);

    // 获取(设计)Gis地图——机房详情查询
    @POST("api/gis/qryGisResInfoByResId")
    Flowable<BaseResponse<GisAroundItemBean>> qryGisResInfoByResId(@Query("regionId") String regionId, @Query("resTypeId") String resTypeId, @Query("resId") String resId);

    // 获取(设计)Gis地图——machineRoomInfo
    @POST("api/gis/getGisLayerInfo")
    Flowable<BaseResponse<GisAroundByGeomData>> getGisLayerInfo(@Query("regionId") String regionId, @Query("resTypeId") String resTypeId);

    // 获取(服调)Gis地图——管线路由资源
    // 管线资源-路由资源查询
    @POST("api/gis/qryPipRouteResList")
    Flowable<BaseResponse<GisAroundByGeomData>> qryPipRouteResList(@Query("resId") String resId, @Query("resTypeId") String resTypeId);
    // 获取(服调)Gis地图——管线路由资源详情
    // 管线资点-详情查询
    @POST("api/gis/qryPipPointInfo")
    Flowable<BaseResponse<GisAroundByGeomData>> qryPipPointInfo(@Query("resId") String resId, @Query("resTypeId") String resTypeId);

    // Gis 数据模块-查询
    @POST("api/intf/queryGisDataModule")
    Flowable<BaseResponse<List<GisDataModuleBean>>> queryGisDataModule();

    // Gis 图层信息-查询
    @POST("api/intf/queryMapLayerInfos")
    Flowable<BaseResponse<List<MapLayerInfoBean>>> queryMapLayerInfo(@QueryMap Map<String, Object> map);

    // Gis 图层-查询
    @POST("api/intf/queryMapLayer")
    Flowable<BaseResponse<List<MapLayerBean>>> queryMapLayer(@QueryMap Map<String, Object> map);

    // Gis 资源-资源分析查询
    @POST("api/intf/dynamicsSearchQueryGuide")
    Flowable<BaseResponse<List<DynamicsSearchResBean>>> dynamicsSearchQueryGuide(@QueryMap Map<String, Object> map);

    // 新增中间坐标
    @POST("api/extra/addMidCoordinates")
    Flowable<BaseResponse<PcResponseBean>> addMidCoordinates(@Body RequestBody map);

    // 查询中间坐标记录标识
    @POST("api/extra/queryMidCoordinatesRecordFlag")
    Flowable<BaseResponse<PcResponseBean>> queryMidCoordinatesRecordFlag(@Body RequestBody map);

    // 电子杆牌和光交箱检测-扫电子杆牌和光交箱后调用
    @POST("api/netQry/addScanLog")
    Flowable<BaseResponse<PcResponseBean>> addScanLog(@Body RequestBody map);

    // Gis 资源信息-查询
    @POST("api/extra/queryResInfo")
    Flowable<BaseResponse<PcResponseBean>> queryResInfo(@Body RequestBody map);

    // Gis 管线设施-查询
    @POST("api/opt/queryPipeListInfo")
    Flowable<BaseResponse<List<GisAroundItemBean>>> queryPipeListInfo(@QueryMap Map<String, String> map);

    // 获取pc的周边设施
    @POST("api/extra/queryDeviceList")
    Flowable<BaseResponse<PcResponseBean>> queryDeviceList(@Body RequestBody map);


    // 获得gis地图的光缆列表
    @POST("api/design/getResEntities")
    Flowable<BaseResponse<List<OCOwerBean>>> qryOCOwerList(@QueryMap Map<String, String> map);

    // 检查起点资源
    @POST("api/design/checkStartPointRes")
    Flowable<BaseResponse<Object>> qryOpticalCableList(@QueryMap Map<String, String> map);

    // GIS常用查询
    @POST("api/gis/findByGeom")
    Flowable<BaseResponse<GisAroundByGeomData>> findByGeom(@QueryMap Map<String, String> map);

    // 根据设施ID查询光缆资源路由
    @POST("api/opt/getCableListByFacilityId")
    Flowable<BaseResponse<CableBean>> getCableListByFacilityId(@QueryMap Map<String, String> map);

    // 根据设备ID查询光缆资源集合
    @POST("api/opt/getCableListInfoByDeviceId")
    Flowable<BaseResponse<List<GisAroundItemBean>>> getCableListInfoByDeviceId(@QueryMap Map<String, String> map);

    // 根据设施ID查询ODF资源
    @POST("api/opt/getODFListByFacilityId")
    Flowable<BaseResponse<List<GisAroundItemBean>>> getODFListByFacilityId(@QueryMap Map<String, String> map);

    // 查询任务数量
    @POST("api/gis/getOrderCount")
    Flowable<BaseResponse<List<GisOrderItemBean>>> getOrderCount();

    // 查询POI结果
    @POST("api/gis/getReusltForPOI")
    Flowable<BaseResponse<GisAroundForPoiBean>> getResultForPoi(@QueryMap Map<String, String> map);

    // 查询基础图层列表
    @POST("api/gis/getBaseLayerList")
    Flowable<BaseResponse<GisResData>> getBaseLayerList(@QueryMap Map<String, String> map);

    // 周边资源查询
    @POST("api/gis/query")
    Flowable<BaseResponse<GisPerimeterData>> query(@Query("regionId") String regionId, @Query("resTypeId") String resTypeId, @Query("distance") String distance, @Query("keyword") String keyword,
            @Query("x") String x, @Query("y") String y, @Query("state") String state, @Query("limit") String limit, @Query("geometry") String geometry);

    // GIS标点
    @POST("api/gis/resXYGISCollect")
    Flowable<BaseResponse<String>> resXYGISCollect(@Query("regionId") String regionId, @Query("resTypeId") String resTypeId
            , @Query("resNo") String resNo, @Query("resName") String resName, @Query("resId") String resId
            , @Query("longitude") String longitude, @Query("latitude") String latitude, @Query("orderId") String orderId
            , @Query("fileId") String fileId);

    // 资源坐标修改
    @POST("api/gis/modifyBaseInfo")
    Flowable<BaseResponse<GisAroundByGeomData>> modifyBaseInfo(@Query("resId") String resId, @Query("op") String op);

    // 资源信息查询
    @POST("api/gis/qryBaseInfo")
    Flowable<BaseResponse<GisAroundByGeomData>> qryBaseInfo(@Query("typeId") String typeId, @Query("id") String id);

    // 附近两点之间是否存在管线
    @POST("api/design/checkHasPipeLine")
    Flowable<BaseResponse<DesignGisPipeLineData>> qryDesignGisPipeLine(@QueryMap Map<String, String> params);

    // gis路由查询查询(查询所有管线)
    @POST("api/gis/qryGisPipeLine")
    Flowable<BaseResponse<GisPipeLineBean>> qryGisPipeLine(@QueryMap Map<String, String> params);


    // gis详情查询-优化
    @POST("api/gis/qryGisNearResInfo")
    Flowable<BaseResponse<GisAroundByGeomData>> qryGisNearResInfo(@Query("regionId") String regionId, @Query("resTypeId") String resTypeId, @Query("distance") String distance, @Query("keyword") String keyword,
            @Query("x") String x, @Query("y") String y, @Query("state") String state, @Query("limit") String limit, @Query("geometry") String geometry);

    // gis管线详情
    @POST("api/gis/qryGisOptPipe")
    Flowable<BaseResponse<GisAroundByGeomData>> qryGisOptPipe(@Query("resId") String resId);

    // gis管线路由查询
    @POST("api/gis/qryOptSectRouteList")
    Flowable<BaseResponse<GisAroundByGeomData>> qryOptSectRouteList(@Query("optSectId") String optSectId);

    // gis管线路由查询(地图)
    @POST("api/gis/qryOptSectRouteInfoForMap")
    Flowable<BaseResponse<GisAroundByGeomData>> qryOptSectRouteInfoForMap(@Query("regionId") String regionId, @Query("resId") String resId);

    // 获取设计类型菜单(getDesignCableType)
    @POST("api/design/queryDesignMenu")
    Flowable<BaseResponse<List<DesignTypeBean>>> queryDesignMenu(@QueryMap Map<String, String> params);

    // 附近机房查询(getNearRes)
    @POST("api/intf/queryNearRes")
    Flowable<BaseResponse<List<GisAroundBean>>> queryNearRes(@QueryMap Map<String, String> params);

    // 删除设备
    @POST("api/design/removeDeviceEx")
    Flowable<BaseResponse<Object>> deleteRes(@QueryMap Map<String, String> map);

    // 新增机房等技资源
    @POST("api/design/addDesignRes")
    Flowable<BaseResponse<Object>> addDesignRes(@QueryMap Map<String, String> map);

    // 图片上传
    @Multipart
    @POST("api/file/uploadFile")
    Flowable<UploadImgItem> uploadFile(@Part("description") RequestBody description,
                                       @Part MultipartBody.Part file);

    // 备注
    @POST("api/design/updateResNotes")
    Flowable<BaseResponse<Object>> addMark(@QueryMap Map<String, String> map);

    // 获取图片
    @POST("api/file/getFileRela")
    Flowable<BaseResponse<List<FileBean>>> getFileRel(@QueryMap Map<String, String> map);

    // 获取业务设施
    @POST("api/gis/getDeviceBusiness")
    Flowable<BaseResponse<List<DeviceBusinessBean>>> getDeviceBusiness(@QueryMap Map<String, String> map);

    // 向PC端发送请求
    @POST("api/pub/sendPC")
    Flowable<BaseResponse<JsonElement>> sendToPC(@QueryMap Map<String, Object> map);

    // 向PC端发送请求
    @POST("api/pub/sendPC")
    Flowable<BaseResponse<PcResponseBean>> sendPC(@QueryMap Map<String, Object> map);

    // 删除图片
    @POST("api/file/removeFileRela")
    Flowable<BaseResponse<Object>> removeFileRel(@QueryMap Map<String, String> map);

    // 创建图片关联
    @POST("api/file/createFileRela")
    Flowable<BaseResponse<Object>> createFileRel(@QueryMap Map<String, String> map);

    // 获取综合查找列表
    @POST("api/userDefinedQuery/search")
    Flowable<BaseResponse<SearchResultData>> search(@QueryMap Map<String, String> map);

    // 获取上一个点的位置
    @POST("api/design/getLastPointLocation")
    Flowable<BaseResponse<DesignLastPoint>> getLastPointLocation(@QueryMap Map<String, String> map);

    // 创建光缆
    @POST("api/design/addCableLineRes")
    Flowable<BaseResponse<Object>> createOpticalCable(@Body Map<String, String> map);

    // 穿通单个纤芯
    @POST("api/opt/createCableWareWithListInfo")
    Flowable<BaseResponse<String>> throughCable(@QueryMap Map<String, String> map);

    // 上报数据参数配置
    @POST("api/gis/getLocationData")
    Flowable<BaseResponse<LocationDataBean>> getLocationData(@QueryMap Map<String, String> map);

    // 删除光缆与管线的关联
    @POST("api/opt/delCablePipeLineRela")
    Flowable<BaseResponse<Object>> delCablePipeLineRel(@QueryMap Map<String, String> map);

    /**
     * 工单新增设计
     */
    @POST("api/design/useOldResForOrder")
    Flowable<BaseResponse<Object>> useOldResForOrder(@QueryMap Map<String, String> map);

    /**
     * 查询照片数量
     */
    @POST("api/uploadPictures/qryPhotoCount")
    Flowable<BaseResponse<Integer>> qryPhotoCount(@Body RequestBody map);

    /**
     * 查询obd信息
     */
    @POST("api/rme/qrObdInfoByObdId")
    Flowable<BaseResponse<ObdInfoBean>> qrObdInfoByObdId(@QueryMap Map<String, String> map);
    /**
     * 上报obd信息（安装、拆掉、转移OBD）
     */
    @POST("api/rme/opObdInfo")
    Flowable<BaseResponse<Object>> opObdInfo(@QueryMap Map<String, String> map);

    /**
     * Sends only the ip as a query parameter and reads the reply as GisAroundByGeomData. The two
     * calls below post a caller-built RequestBody: commonSendPc keeps the payload as a raw
     * JsonElement for the caller to parse, and getDistanceFromGis parses it as PcResponseBean.
     */
    @POST("api/gis/qryArcgisToken")
    Flowable<BaseResponse<GisAroundByGeomData>> qryArcgisToken(@Query("ip") String ip);

    /**
     * pc的通用请求方式
     */
    @POST("api/pub/commonSend")
    Flowable<BaseResponse<JsonElement>> commonSendPc(@Body RequestBody map);

    /**
     * 获取两点之间的距离
     */
    @POST("api/device/getDistanceFromGis")
    Flowable<BaseResponse<PcResponseBean>> getDistanceFromGis(@Body RequestBody map);
}
