/*
 * Exposes the GIS service to callers found through ARouter at RouterPath.Provider.GIS_MAIN. Each
 * provider call becomes one call on the ServiceGisMain Retrofit interface, and that Flowable is
 * returned unchanged, so subscribing, threading and error handling stay with the caller. The class
 * holds no state of its own, and getApi builds the service from RetrofitManager each time it is
 * used. The one exception to plain delegation is getGisResData, which reads the static
 * ShopConfig.gisResData instead of making a request. Requests arrive in three forms: string maps,
 * object maps and prebuilt RequestBody values.
 */
package com.selvizo.common.http.provider.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;

import com.google.gson.JsonElement;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.http.provider.GisMainProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.http.retrofit.RetrofitManager;
import com.selvizo.common.http.service.ServiceGisMain;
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

@Route(path = RouterPath.Provider.GIS_MAIN)
public class GisMainProviderImpl implements GisMainProvider {

    /**
     * Calls RetrofitManager.getRetrofitClient() and create on every use, so each provider method
     * works with whatever client RetrofitManager returns at that moment; nothing is cached in this
     * class.
     */
    private ServiceGisMain getApi() {
        return RetrofitManager.getRetrofitClient().create(ServiceGisMain.class);
    }

    /**
     * ARouter calls init when it first builds this provider; there is nothing to set up, because
     * every request goes through getApi.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Returns the shared static field itself, with no request and no copy. Changes made through
     * the result are seen by every other reader of ShopConfig.gisResData, and the result is null
     * whenever that field is.
     */
    @Override
    public GisResData getGisResData() {
        return ShopConfig.gisResData;
    }

    /**
     * Unlike getGisResData, this asks the server for the layer data, so the two can differ;
     * nothing here writes the response into ShopConfig.
     */
    @Override
    public Flowable<BaseResponse<GisResData>> getBaseLayerList(Map<String, String> params) {
        return getApi().getBaseLayerList(params);
    }

    /**
     * Unpacks the entity into nine separate arguments in a fixed order: region id, resource type
     * id, number, name, resource id, x, y, order id and file id. The order must match the
     * ServiceGisMain signature parameter for parameter. A null entity throws NullPointerException
     * here before any request is built.
     */
    @Override
    public Flowable<BaseResponse<String>> resXYGISCollect(SearchGisPerimeterEntity entity) {
        return getApi().resXYGISCollect(entity.getRegionId(), entity.getResTypeId(), entity.getResNo(), entity.getResName(), entity.getResId(), entity.getX(), entity.getY(), entity.getOrderId(), entity.getFileId());
    }

    /**
     * Uses only region id, resource type id and resource id from the entity; its other fields,
     * such as the coordinates, play no part in this lookup. A null entity fails here with
     * NullPointerException.
     */
    @Override
    public Flowable<BaseResponse<GisAroundItemBean>> qryGisResInfoByResId(SearchGisPerimeterEntity entity) {
        return getApi().qryGisResInfoByResId(entity.getRegionId(), entity.getResTypeId(), entity.getResId());
    }

    /**
     * One of the few parameterless requests here, alongside getInitCableLineParam and
     * queryGisDataModule.
     */
    @Override
    public Flowable<BaseResponse<List<GisOrderItemBean>>> getOrderCount() {
        return getApi().getOrderCount();
    }

    @Override
    public Flowable<BaseResponse<String>> throughCable(Map<String, String> params) {
        return getApi().throughCable(params);
    }

    @Override
    public Flowable<BaseResponse<GisPipeLineBean>> qryGisPipeLine(Map<String, String> params) {
        return getApi().qryGisPipeLine(params);
    }

    @Override
    public Flowable<BaseResponse<GisAroundByGeomData>> findByGeom(Map<String, String> params) {
        return getApi().findByGeom(params);
    }

    @Override
    public Flowable<BaseResponse<List<GisAroundItemBean>>> queryPipeListInfo(Map<String, String> params) {
        return getApi().queryPipeListInfo(params);
    }

    /**
     * Returns BaseResponse<Object>, as several of the following write calls do, so callers get the
     * payload with no compile-time type and must cast or convert it themselves.
     */
    @Override
    public Flowable<BaseResponse<Object>> delCablePipeLineRel(Map<String, String> params) {
        return getApi().delCablePipeLineRel(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> addDesignRes(Map<String, String> params) {
        return getApi().addDesignRes(params);
    }

    /**
     * Returns UploadImgItem directly instead of wrapping it in BaseResponse, so callers read the
     * upload result without the usual wrapper. The caller builds both multipart pieces, the
     * description body and the file part.
     */
    @Override
    public Flowable<UploadImgItem> uploadFile(RequestBody description, MultipartBody.Part file) {
        return getApi().uploadFile(description, file);
    }

    @Override
    public Flowable<BaseResponse<Object>> useOldResForOrder(Map<String, String> params) {
        return getApi().useOldResForOrder(params);
    }

    @Override
    public Flowable<BaseResponse<CheckOpticalData>> checkStartPointRes(Map<String, String> params) {
        return getApi().checkStartPointRes(params);
    }

    @Override
    public Flowable<BaseResponse<CheckOpticalData>> checkOpticalCable(Map<String, String> params) {
        return getApi().checkOpticalCable(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> createOpticalCable(Map<String, String> params) {
        return getApi().createOpticalCable(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> deleteRes(Map<String, String> params) {
        return getApi().deleteRes(params);
    }

    /**
     * The payload is typed Object here too, so the caller must convert it to a concrete type.
     */
    @Override
    public Flowable<BaseResponse<Object>> qryOpticalCableList(Map<String, String> params) {
        return getApi().qryOpticalCableList(params);
    }

    @Override
    public Flowable<BaseResponse<List<FileBean>>> getFileRel(Map<String, String> params) {
        return getApi().getFileRel(params);
    }

    @Override
    public Flowable<BaseResponse<GisAroundForPoiBean>> getResultForPoi(Map<String, String> params) {
        return getApi().getResultForPoi(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> addMark(Map<String, String> params) {
        return getApi().addMark(params);
    }

    @Override
    public Flowable<BaseResponse<List<GisAroundItemBean>>> getCableListInfoByDeviceId(Map<String, String> params) {
        return getApi().getCableListInfoByDeviceId(params);
    }

    @Override
    public Flowable<BaseResponse<List<DesignTypeBean>>> queryDesignMenu(Map<String, String> params) {
        return getApi().queryDesignMenu(params);
    }

    @Override
    public Flowable<BaseResponse<CableBean>> getCableListByFacilityId(Map<String, String> params) {
        return getApi().getCableListByFacilityId(params);
    }

    /**
     * Like getFileRel and createFileRel, this forwards its map unchanged; this class adds no check
     * that a relation exists before removal.
     */
    @Override
    public Flowable<BaseResponse<Object>> removeFileRel(Map<String, String> params) {
        return getApi().removeFileRel(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> createFileRel(Map<String, String> params) {
        return getApi().createFileRel(params);
    }

    @Override
    public Flowable<BaseResponse<List<GisAroundItemBean>>> getODFListByFacilityId(Map<String, String> params) {
        return getApi().getODFListByFacilityId(params);
    }

    @Override
    public Flowable<BaseResponse<DesignGisPipeLineData>> qryDesignGisPipeLine(Map<String, String> params) {
        return getApi().qryDesignGisPipeLine(params);
    }

    @Override
    public Flowable<BaseResponse<List<OCOwerBean>>> qryOCOwerList(Map<String, String> params) {
        return getApi().qryOCOwerList(params);
    }

    @Override
    public Flowable<BaseResponse<DesignLastPoint>> getLastPointLocation(Map<String, String> params) {
        return getApi().getLastPointLocation(params);
    }

    @Override
    public Flowable<BaseResponse<LocationDataBean>> getLocationData(Map<String, String> params) {
        return getApi().getLocationData(params);
    }

    @Override
    public Flowable<BaseResponse<List<DeviceBusinessBean>>> getDeviceBusiness(Map<String, String> params) {
        return getApi().getDeviceBusiness(params);
    }

    @Override
    public Flowable<BaseResponse<InitCableLineParamData>> getInitCableLineParam() {
        return getApi().getInitCableLineParam();
    }

    @Override
    public Flowable<BaseResponse<SearchResultData>> search(Map<String, String> params) {
        return getApi().search(params);
    }

    @Override
    public Flowable<BaseResponse<CheckBothPoint>> checkBothPointRelation(Map<String, String> params) {
        return getApi().checkBothPointRelation(params);
    }

    @Override
    public Flowable<BaseResponse<ObdInfoBean>> qrObdInfoByObdId(Map<String, String> params) {
        return getApi().qrObdInfoByObdId(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> opObdInfo(Map<String, String> params) {
        return getApi().opObdInfo(params);
    }

    @Override
    public Flowable<BaseResponse<List<GisAroundBean>>> queryNearRes(Map<String, String> params) {
        return getApi().queryNearRes(params);
    }

    /**
     * From here on, several methods take Map<String, Object>, which lets values other than
     * strings, such as numbers, be sent. How they are encoded depends on the annotations in
     * ServiceGisMain.
     */
    @Override
    public Flowable<BaseResponse<List<MapLayerBean>>> queryMapLayer(Map<String, Object> params) {
        return getApi().queryMapLayer(params);
    }

    @Override
    public Flowable<BaseResponse<List<MapLayerInfoBean>>> queryMapLayerInfo(Map<String, Object> params) {
        return getApi().queryMapLayerInfo(params);
    }

    @Override
    public Flowable<BaseResponse<List<GisDataModuleBean>>> queryGisDataModule() {
        return getApi().queryGisDataModule();
    }

    @Override
    public Flowable<BaseResponse<List<DynamicsSearchResBean>>> dynamicsSearchQueryGuide(Map<String, Object> params) {
        return getApi().dynamicsSearchQueryGuide(params);
    }

    /**
     * Takes a ready-made RequestBody, so the caller chooses the content type and serialises the
     * payload; the JsonElement result leaves parsing to the caller as well.
     */
    @Override
    public Flowable<BaseResponse<JsonElement>> commonSendPc(RequestBody params) {
        return getApi().commonSendPc(params);
    }

    @Override
    public Flowable<BaseResponse<Object>> batchUpdate(Map<String, Object> params) {
        return getApi().batchUpdate(params);
    }

    /**
     * sendPC and sendToPC both take an object map but differ in result type: PcResponseBean here,
     * raw JsonElement in sendToPC.
     */
    @Override
    public Flowable<BaseResponse<PcResponseBean>> sendPC(Map<String, Object> params) {
        return getApi().sendPC(params);
    }

    @Override
    public Flowable<BaseResponse<JsonElement>> sendToPC(Map<String, Object> params) {
        return getApi().sendToPC(params);
    }

    /**
     * The RequestBody methods from here to the end return PcResponseBean, except qryPhotoCount,
     * which returns an Integer.
     */
    @Override
    public Flowable<BaseResponse<PcResponseBean>> getDistanceFromGis(RequestBody params) {
        return getApi().getDistanceFromGis(params);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> addScanLog(RequestBody params) {
        return getApi().addScanLog(params);
    }

    /**
     * The count comes back boxed as Integer inside BaseResponse, so unboxing a null data value
     * throws NullPointerException.
     */
    @Override
    public Flowable<BaseResponse<Integer>> qryPhotoCount(RequestBody params) {
        return getApi().qryPhotoCount(params);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> queryDeviceList(RequestBody params) {
        return getApi().queryDeviceList(params);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> addMidCoordinates(RequestBody params) {
        return getApi().addMidCoordinates(params);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> queryMidCoordinatesRecordFlag(RequestBody params) {
        return getApi().queryMidCoordinatesRecordFlag(params);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> queryResInfo(RequestBody params) {
        // Like every other method here, this builds its service through getApi and adds no
        // caching, retry or threading of its own.
        return getApi().queryResInfo(params);
    }

}
