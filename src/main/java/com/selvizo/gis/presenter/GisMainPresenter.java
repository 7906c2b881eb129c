/*
 * Presenter for the GIS map screen that turns view requests into network calls and hands results
 * back to the view. Almost every public method follows the same path: call one GisMainProvider
 * request, compose it with an RxScheduler transformer, subscribe with a consumer whose acceptIn
 * forwards the result to getMvpView(), and pass the subscription to addTask. The provider field is
 * filled by ARouter in the constructor and is used by every request. sendPC also chains requests:
 * some replies are parsed and trigger further sendPC calls, all carrying the caller's requestCode.
 * Errors go to RxThrowableConsumer, which some methods override so the view gets a failure
 * callback.
 */
package com.selvizo.gis.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.selvizo.common.http.provider.GisMainProvider;
import com.selvizo.common.http.rxjava.BaseConsumer;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.BasePcConsumer;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.entity.DesignLastPoint;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.CableBean;
import com.selvizo.common.model.response.CableOptBean;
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
import com.selvizo.common.model.response.OptRoadInfoBean;
import com.selvizo.common.model.response.OptSectBean;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.common.model.response.UploadImgItem;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.PcUtils;
import com.selvizo.gis.contract.GisMainContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each override follows the same shape, so a new endpoint is added by copying that pattern:
 * provider call, RxScheduler compose with the response type as the type argument, a consumer that
 * calls the matching view method, then addTask.
 */
public class GisMainPresenter extends BasePresenter<GisMainContract.View> implements GisMainContract.Presenter {

    /**
     * Filled by ARouter.inject in the constructor, not by assignment here; it stays null until
     * that call has run, and every request method reads it.
     */
    @Autowired
    GisMainProvider mGisMainProvider;

    public GisMainPresenter() {
        // Must run before any request method, since injection is what sets mGisMainProvider.
        ARouter.getInstance().inject(this);
    }

    /**
     * The params map goes to the provider unchanged; the whole GisResData reply is passed to the
     * view with no filtering.
     */
    @Override
    public void getBaseLayerList(Map<String, String> params) {
        addTask(mGisMainProvider.getBaseLayerList(params)
                .compose(RxScheduler.<GisResData>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<GisResData>() {
                    @Override
                    public void acceptIn(GisResData data) {
                        getMvpView().getBaseLayerList(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qryGisResInfoByResId(SearchGisPerimeterEntity params) {
        addTask(mGisMainProvider.qryGisResInfoByResId(params)
                .compose(RxScheduler.<GisAroundItemBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<GisAroundItemBean>() {
                    @Override
                    public void acceptIn(GisAroundItemBean data) {
                        getMvpView().qryGisResInfoByResId(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Unlike the plain pattern, the error consumer is overridden, so a failed request reaches the
     * view as resXYGISCollectFail instead of only the default RxThrowableConsumer handling.
     */
    @Override
    public void resXYGISCollect(SearchGisPerimeterEntity params) {
        addTask(mGisMainProvider.resXYGISCollect(params)
                .compose(RxScheduler.<String>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<String>() {
                    @Override
                    public void acceptIn(String data) {
                        getMvpView().resXYGISCollect(data);
                    }
                }, new RxThrowableConsumer() {
                    // The code and message are ignored; the view only learns that the request
                    // failed, not why.
                    @Override
                    public void acceptIn(int code, String message) {
                        getMvpView().resXYGISCollectFail();
                    }
                }));
    }

    /**
     * Takes no arguments; the provider call carries no request parameters from here.
     */
    @Override
    public void getOrderCount() {
        addTask(mGisMainProvider.getOrderCount()
                .compose(RxScheduler.<List<GisOrderItemBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<GisOrderItemBean>>() {
                    @Override
                    public void acceptIn(List<GisOrderItemBean> data) {
                        getMvpView().getOrderCount(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * The String reply is dropped; the view's throughCable callback gets no data and only signals
     * completion.
     */
    @Override
    public void throughCable(Map<String, String> params) {
        addTask(mGisMainProvider.throughCable(params)
                .compose(RxScheduler.<String>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<String>() {
                    @Override
                    public void acceptIn(String data) {
                        getMvpView().throughCable();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qryGisPipeLine(Map<String, String> params) {
        addTask(mGisMainProvider.qryGisPipeLine(params)
                .compose(RxScheduler.<GisPipeLineBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<GisPipeLineBean>() {
                    @Override
                    public void acceptIn(GisPipeLineBean data) {
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * isShow goes to inIoMainLoading as its second argument, so the caller decides that flag per
     * call; other methods here use the one-argument form or pass false.
     */
    @Override
    public void findByGeom(Map<String, String> params, boolean isShow) {
        addTask(mGisMainProvider.findByGeom(params)
                .compose(RxScheduler.<GisAroundByGeomData>inIoMainLoading(getContext(), isShow))
                .subscribe(new BaseConsumer2<GisAroundByGeomData>() {
                    @Override
                    public void acceptIn(GisAroundByGeomData data) {
                        getMvpView().findByGeomSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * mode is not sent to the server; the callback captures it and passes it back with the list,
     * so one view method can handle replies for several callers.
     */
    @Override
    public void queryPipeListInfo(Map<String, String> params, int mode) {
        addTask(mGisMainProvider.queryPipeListInfo(params)
                .compose(RxScheduler.<List<GisAroundItemBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<GisAroundItemBean>>() {
                    @Override
                    public void acceptIn(List<GisAroundItemBean> data) {
                        getMvpView().queryPipeListInfoSuc(data, mode);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void delCablePipeLineRel(Map<String, String> params) {
        addTask(mGisMainProvider.delCablePipeLineRel(params)
                .compose(RxScheduler.inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().delCablePipeLineRelSuc();
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Passes false to inIoMainLoading and overrides the error consumer, so the view gets either
     * addDesignRes or addDesignResFail for each request.
     */
    @Override
    public void addDesignRes(Map<String, String> params) {
        addTask(mGisMainProvider.addDesignRes(params)
                .compose(RxScheduler.inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().addDesignRes();
                    }
                }, new RxThrowableConsumer() {
                    @Override
                    public void acceptIn(int code, String message) {
                        getMvpView().addDesignResFail();
                    }
                }));
    }

    /**
     * Uses inIoMain rather than inIoMainLoading, and BaseConsumer rather than BaseConsumer2; mode
     * is echoed back with the UploadImgItem so the view can tell which upload finished.
     */
    @Override
    public void uploadFile(int mode, RequestBody requestBody, MultipartBody.Part body) {
        addTask(mGisMainProvider.uploadFile(requestBody, body)
                .compose(RxScheduler.inIoMain(getContext(), false))
                .subscribe(new BaseConsumer<UploadImgItem>() {
                    @Override
                    public void acceptIn(UploadImgItem data) {
                        getMvpView().uploadFile(mode, data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Like addDesignRes, passes false to inIoMainLoading; on success the view is told with no
     * data.
     */
    @Override
    public void useOldResForOrder(Map<String, String> params) {
        addTask(mGisMainProvider.useOldResForOrder(params)
                .compose(RxScheduler.inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().useOldResForOrder();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void checkStartPointRes(Map<String, String> params) {
        addTask(mGisMainProvider.checkStartPointRes(params)
                .compose(RxScheduler.<CheckOpticalData>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<CheckOpticalData>() {
                    @Override
                    public void acceptIn(CheckOpticalData data) {
                        getMvpView().checkStartPointResSuccess(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void checkOpticalCable(Map<String, String> params) {
        addTask(mGisMainProvider.checkOpticalCable(params)
                .compose(RxScheduler.<CheckOpticalData>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<CheckOpticalData>() {
                    @Override
                    public void acceptIn(CheckOpticalData data) {
                        getMvpView().checkOpticalCableSuccess(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void createOpticalCable(Map<String, String> params) {
        addTask(mGisMainProvider.createOpticalCable(params)
                .compose(RxScheduler.<Object>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().createOpticalCableSuccess();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qryOpticalCableList(Map<String, String> params) {
        addTask(mGisMainProvider.qryOpticalCableList(params)
                .compose(RxScheduler.<Object>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().qryOpticalCableListSuccess();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void deleteRes(Map<String, String> params) {
        addTask(mGisMainProvider.deleteRes(params)
                .compose(RxScheduler.<Object>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().deleteResSuccess();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qryDesignGisPipeLine(Map<String, String> params) {
        addTask(mGisMainProvider.qryDesignGisPipeLine(params)
                .compose(RxScheduler.<DesignGisPipeLineData>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<DesignGisPipeLineData>() {
                    @Override
                    public void acceptIn(DesignGisPipeLineData data) {
                        getMvpView().qryDesignGisPipeLineSuccess(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qryOCOwerList(Map<String, String> params) {
        addTask(mGisMainProvider.qryOCOwerList(params)
                .compose(RxScheduler.<List<OCOwerBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<OCOwerBean>>() {
                    @Override
                    public void acceptIn(List<OCOwerBean> data) {
                        getMvpView().qryOCOwerListSuccess(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getFileRel(Map<String, String> params) {
        addTask(mGisMainProvider.getFileRel(params)
                .compose(RxScheduler.<List<FileBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<FileBean>>() {
                    @Override
                    public void acceptIn(List<FileBean> data) {
                        getMvpView().getFileRelSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getResultForPoi(Map<String, String> params) {
        addTask(mGisMainProvider.getResultForPoi(params)
                .compose(RxScheduler.<GisAroundForPoiBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<GisAroundForPoiBean>() {
                    @Override
                    public void acceptIn(GisAroundForPoiBean data) {
                        getMvpView().getResultForPoiSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void addMark(Map<String, String> params) {
        addTask(mGisMainProvider.addMark(params)
                .compose(RxScheduler.inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().addMarkSuccess();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getCableListInfoByDeviceId(Map<String, String> params) {
        addTask(mGisMainProvider.getCableListInfoByDeviceId(params)
                .compose(RxScheduler.<List<GisAroundItemBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<GisAroundItemBean>>() {
                    @Override
                    public void acceptIn(List<GisAroundItemBean> data) {
                        getMvpView().getCableListInfoByDeviceIdSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void queryDesignMenu(Map<String, String> params) {
        addTask(mGisMainProvider.queryDesignMenu(params)
                .compose(RxScheduler.<List<DesignTypeBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<DesignTypeBean>>() {
                    @Override
                    public void acceptIn(List<DesignTypeBean> data) {
                        getMvpView().queryDesignMenuSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getCableListByFacilityId(Map<String, String> params) {
        addTask(mGisMainProvider.getCableListByFacilityId(params)
                .compose(RxScheduler.<CableBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<CableBean>() {
                    @Override
                    public void acceptIn(CableBean data) {
                        getMvpView().getCableListByFacilityIdSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void removeFileRel(Map<String, String> params) {
        addTask(mGisMainProvider.removeFileRel(params)
                .compose(RxScheduler.<Object>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object obj) {
                        getMvpView().removeFileRelSuc();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void createFileRel(Map<String, String> params) {
        addTask(mGisMainProvider.createFileRel(params)
                .compose(RxScheduler.<Object>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object obj) {
                        getMvpView().createFileRelSuc();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getODFListByFacilityId(Map<String, String> params) {
        addTask(mGisMainProvider.getODFListByFacilityId(params)
                .compose(RxScheduler.<List<GisAroundItemBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<GisAroundItemBean>>() {
                    @Override
                    public void acceptIn(List<GisAroundItemBean> data) {
                        getMvpView().getODFListByFacilityIdSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getLastPointLocation(Map<String, String> params) {
        addTask(mGisMainProvider.getLastPointLocation(params)
                .compose(RxScheduler.<DesignLastPoint>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<DesignLastPoint>() {
                    @Override
                    public void acceptIn(DesignLastPoint data) {
                        getMvpView().getLastPointLocationSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getLocationData(Map<String, String> params) {
        addTask(mGisMainProvider.getLocationData(params)
                .compose(RxScheduler.<LocationDataBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<LocationDataBean>() {
                    @Override
                    public void acceptIn(LocationDataBean data) {
                        getMvpView().getLocationDataSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getDeviceBusiness(Map<String, String> params) {
        addTask(mGisMainProvider.getDeviceBusiness(params)
                .compose(RxScheduler.<List<DeviceBusinessBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<DeviceBusinessBean>>() {
                    @Override
                    public void acceptIn(List<DeviceBusinessBean> data) {
                        getMvpView().getDeviceBusinessSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Takes no parameters; the InitCableLineParamData reply goes straight to the view.
     */
    @Override
    public void getInitCableLineParam() {
        addTask(mGisMainProvider.getInitCableLineParam()
                .compose(RxScheduler.<InitCableLineParamData>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<InitCableLineParamData>() {
                    @Override
                    public void acceptIn(InitCableLineParamData data) {
                        getMvpView().getInitCableLineParamSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void search(Map<String, String> params) {
        addTask(mGisMainProvider.search(params)
                .compose(RxScheduler.<SearchResultData>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<SearchResultData>() {
                    @Override
                    public void acceptIn(SearchResultData data) {
                        getMvpView().searchSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void checkBothPointRelation(Map<String, String> params) {
        addTask(mGisMainProvider.checkBothPointRelation(params)
                .compose(RxScheduler.<CheckBothPoint>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<CheckBothPoint>() {
                    @Override
                    public void acceptIn(CheckBothPoint data) {
                        getMvpView().checkBothPointRelationSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qrObdInfoByObdId(Map<String, String> params) {
        addTask(mGisMainProvider.qrObdInfoByObdId(params)
                .compose(RxScheduler.<ObdInfoBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<ObdInfoBean>() {
                    @Override
                    public void acceptIn(ObdInfoBean data) {
                        getMvpView().qrObdInfoByObdIdSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * The untyped reply is forwarded as is, so the view has to interpret the Object itself.
     */
    @Override
    public void opObdInfo(Map<String, String> params) {
        addTask(mGisMainProvider.opObdInfo(params)
                .compose(RxScheduler.inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().opObdInfoSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * mode is echoed back with the result, and isShow is handed to inIoMainLoading; sendPC reuses
     * queryNearResSuc for identifyByLevel replies, passing its requestCode as the mode.
     */
    @Override
    public void queryNearRes(int mode, Map<String, String> params, boolean isShow) {
        addTask(mGisMainProvider.queryNearRes(params)
                .compose(RxScheduler.<List<GisAroundBean>>inIoMainLoading(getContext(), isShow))
                .subscribe(new BaseConsumer2<List<GisAroundBean>>() {
                    @Override
                    public void acceptIn(List<GisAroundBean> data) {
                        getMvpView().queryNearResSuc(mode, data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Unlike most methods, this map carries Object values, so parameters need not be strings.
     */
    @Override
    public void queryMapLayer(Map<String, Object> params) {
        addTask(mGisMainProvider.queryMapLayer(params)
                .compose(RxScheduler.<List<MapLayerBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<MapLayerBean>>() {
                    @Override
                    public void acceptIn(List<MapLayerBean> data) {
                        getMvpView().queryMapLayerSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void queryMapLayerInfo(Map<String, Object> params) {
        // Passes false to inIoMainLoading, like queryGisDataModule below.
        addTask(mGisMainProvider.queryMapLayerInfo(params)
                .compose(RxScheduler.<List<MapLayerInfoBean>>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<List<MapLayerInfoBean>>() {
                    @Override
                    public void acceptIn(List<MapLayerInfoBean> data) {
                        getMvpView().queryMapLayerInfoSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void queryGisDataModule() {
        addTask(mGisMainProvider.queryGisDataModule()
                .compose(RxScheduler.<List<GisDataModuleBean>>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<List<GisDataModuleBean>>() {
                    @Override
                    public void acceptIn(List<GisDataModuleBean> data) {
                        getMvpView().queryGisDataModuleSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void dynamicsSearchQueryGuide(Map<String, Object> params) {
        addTask(mGisMainProvider.dynamicsSearchQueryGuide(params)
                .compose(RxScheduler.<List<DynamicsSearchResBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<DynamicsSearchResBean>>() {
                    @Override
                    public void acceptIn(List<DynamicsSearchResBean> data) {
                        getMvpView().dynamicsSearchQueryGuideSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * url is not put into the request body; it only picks the error flag passed to BasePcConsumer
     * and is echoed back so the view can tell which call a reply belongs to.
     */
    @Override
    public void commonSend(final String url, JSONObject dataMap) {
        // lock-state polling and operation logging report no errors to the user
        boolean isShowError = !TextUtils.equals("gis/gis/coordinate/qryLockState", url)
                && !TextUtils.equals("public-capability/operationLog/logger", url);
        // dataMap is turned into the request body by PcUtils; the caller is expected to have put
        // the full payload in dataMap already.
        RequestBody body = PcUtils.getRequestBody(dataMap);
        addTask(mGisMainProvider.commonSendPc(body)
                .compose(RxScheduler.<JsonElement>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<JsonElement>(isShowError) {
                    @Override
                    public void acceptIn(JsonElement data) {
                        // A null JsonElement becomes an empty string, so commonSendSuc always gets
                        // a non-null string for a successful reply.
                        getMvpView().commonSendSuc(url, data == null ? "" : data.toString());
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void batchUpdate(Map<String, Object> params) {
        addTask(mGisMainProvider.batchUpdate(params)
                .compose(RxScheduler.inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Object>() {
                    @Override
                    public void acceptIn(Object data) {
                        getMvpView().batchUpdateSuc();
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * The PC gateway request has two paths: three method names go through sendToPC and get a raw
     * JsonElement, and every other method name goes through sendPC and gets a PcResponseBean.
     * Replies for some method names are parsed here and trigger further sendPC calls, so one view
     * call can lead to several requests, all sharing requestCode.
     */
    @Override
    public void sendPC(final int requestCode, String url, final String params) {
        // The server receives the target url and the encoded call parameters as two fields of one
        // map, not as a path or query string.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("url", url);
        dataMap.put("callFunParams", params);
        // The same three PcUtils.isMethod checks are repeated in the success callback, so adding a
        // method name here also needs a branch there or its reply is silently ignored.
        if (PcUtils.isMethod(params, "getOptRoadInfoById")
                || PcUtils.isMethod(params, "dynamticSearchQuery")
                || PcUtils.isMethod(params, "queryFacility")) {
            addTask(mGisMainProvider.sendToPC(dataMap)
                    .compose(RxScheduler.<JsonElement>inIoMainLoading(getContext()))
                    .subscribe(new BasePcConsumer<JsonElement>() {
                        @Override
                        public void acceptIn(JsonElement data) {
                            // For a road lookup the reply is not given to the view;
                            // getOptRoadInfoByIdSuc turns it into the next request in the chain.
                            if (PcUtils.isMethod(params, "getOptRoadInfoById")) {
                                getOptRoadInfoByIdSuc(requestCode, data);
                            } else if (PcUtils.isMethod(params, "dynamticSearchQuery")) {
                                // list stays null when "result" or "results" is missing or null,
                                // or when parsing throws, and the view is still called with that
                                // null list.
                                List<DynamicsSearchResBean> list = null;
                                try {
                                    // The reply is read twice: "result" holds a JSON string that
                                    // is parsed again into an object, and its "results" array is
                                    // what becomes the list, for example
                                    // {"result":"{\"results\":[...]}"}.
                                    JSONObject jso = new JSONObject(data.toString());
                                    if (jso.has("result") && !jso.isNull("result")) {
                                        JSONObject jsonObject = new JSONObject(jso.getString("result"));
                                        if (jsonObject.has("results")
                                                && !jsonObject.isNull("results")) {
                                            // The array is turned back into text so JsonUtil can
                                            // map it onto DynamicsSearchResBean through the
                                            // TypeToken's generic type.
                                            list = JsonUtil.fromJson(jsonObject.getJSONArray("results").toString(), new TypeToken<List<DynamicsSearchResBean>>() {
                                            }.getType());
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Shares the callback with dynamicsSearchQueryGuide, so the view
                                // cannot tell from the call which of the two requests produced the
                                // list.
                                getMvpView().dynamicsSearchQueryGuideSuc(list);
                            } else if (PcUtils.isMethod(params, "queryFacility")) {
                                // The raw JsonElement is passed on unparsed.
                                getMvpView().queryFacilitySuc(data);
                            }
                        }
                    }, new RxThrowableConsumer() {
                        @Override
                        protected void handleExceptionAll() {
                            // Both paths report failure the same way, with requestCode and the
                            // original params so the view can match it to its request, and an
                            // empty message.
                            getMvpView().sendPCFail(requestCode, params, "");
                        }
                    }));
        } else {
            // Every method name not listed above takes this path, including the chained
            // queryOptSects requests built further down.
            addTask(mGisMainProvider.sendPC(dataMap)
                    .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                    .subscribe(new BasePcConsumer<PcResponseBean>() {
                        @Override
                        public void acceptIn(PcResponseBean data) {
                            // Checks run in order and the first match wins, so a method name that
                            // several checks accept is handled only by the earliest branch.
                            if (PcUtils.isMethod(params, "queryOptSects")) {
                                queryOptSectsSuc(requestCode, data);
                            } else if (PcUtils.isMethod(params, "queryOptSectsByCable")
                                    || PcUtils.isMethod(params, "queryOptSectsByRoad")) {
                                // Both cable and road section replies share one handler, which
                                // starts a queryOptSects request for each entry.
                                queryOptSectsByCableSuc(requestCode, data);
                            } else if (PcUtils.isMethod(params, "identifyByLevel")) {
                                // A null payload or one whose text is empty gives a null list
                                // instead of a parse attempt; otherwise the payload text is parsed
                                // as a list of GisAroundBean.
                                List<GisAroundBean> list = data.getData() != null && !TextUtils.isEmpty(data.getData().toString())
                                        ? JsonUtil.fromJson(data.getData().toString(), new TypeToken<List<GisAroundBean>>() {
                                        }.getType()) : null;
                                // requestCode is passed where queryNearRes passes its mode, so
                                // these replies arrive at the same view method as near-resource
                                // queries.
                                getMvpView().queryNearResSuc(requestCode, list);
                            } else {
                                // Any other method name gets the unparsed PcResponseBean along
                                // with the original params.
                                getMvpView().sendPCSuc(requestCode, params, data);
                            }
                        }
                    }, new RxThrowableConsumer() {
                        @Override
                        protected void handleExceptionAll() {
                            getMvpView().sendPCFail(requestCode, params, "");
                        }
                    }));
        }
    }

    /**
     * moreBean is not sent; it is captured and handed back with the reply so the view knows which
     * search item the distance belongs to.
     */
    @Override
    public void getDistanceFromGis(JSONObject jsonObject, final DynamicsSearchResBean moreBean) {
        // jsonObject is first wrapped by PcUtils.addBodyParam and then encoded; the methods below
        // build their bodies in the same two steps.
        JSONObject dataMap = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(dataMap);
        addTask(mGisMainProvider.getDistanceFromGis(body)
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        getMvpView().getDistanceFromGisSuc(data, moreBean);
                    }
                }, new RxThrowableConsumer() {
                    @Override
                    protected void handleExceptionAll() {
                        // The failure callback gets an empty message and does not receive
                        // moreBean.
                        getMvpView().getDistanceFromGisFail("");
                    }
                }));
    }

    /**
     * isEffective is not sent; it travels with the callback and is returned on both success and
     * failure.
     */
    @Override
    public void addScanLog(final boolean isEffective, JSONObject jsonObject) {
        JSONObject dataMap = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(dataMap);
        addTask(mGisMainProvider.addScanLog(body)
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        getMvpView().addScanLogSuc(isEffective, data);
                    }
                }, new RxThrowableConsumer() {
                    @Override
                    protected void handleExceptionAll() {
                        getMvpView().addScanLogFail(isEffective, "");
                    }
                }));
    }

    /**
     * Builds a PC-style body like its neighbours but subscribes with BaseConsumer2 and expects a
     * bare Integer count.
     */
    @Override
    public void qryPhotoCount(JSONObject jsonObject) {
        JSONObject jsonObj = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(jsonObj);
        addTask(mGisMainProvider.qryPhotoCount(body)
                .compose(RxScheduler.<Integer>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<Integer>() {
                    @Override
                    public void acceptIn(Integer data) {
                        getMvpView().qryPhotoCountSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void queryDeviceList(JSONObject jsonObject) {
        JSONObject jsonObj = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(jsonObj);
        addTask(mGisMainProvider.queryDeviceList(body)
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        getMvpView().queryDeviceListSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void addMidCoordinates(JSONObject jsonObject) {
        JSONObject jsonObj = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(jsonObj);
        addTask(mGisMainProvider.addMidCoordinates(body)
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        getMvpView().addMidCoordinatesSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * requestCode is echoed back unchanged so the view can route the flag result to the request
     * that asked for it.
     */
    @Override
    public void queryMidCoordinatesRecordFlag(final int requestCode, JSONObject jsonObject) {
        JSONObject jsonObj = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(jsonObj);
        addTask(mGisMainProvider.queryMidCoordinatesRecordFlag(body)
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        getMvpView().queryMidCoordinatesRecordFlagSuc(requestCode, data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void queryResInfo(JSONObject jsonObject) {
        JSONObject jsonObj = PcUtils.addBodyParam(jsonObject);
        RequestBody body = PcUtils.getRequestBody(jsonObj);
        addTask(mGisMainProvider.queryResInfo(body)
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BasePcConsumer<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        getMvpView().queryResInfoSuc(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Second link in the road chain: reads the road's resTypeId and resId and asks for the road's
     * optical sections, again through sendPC with the same requestCode.
     */
    private void getOptRoadInfoByIdSuc(int requestCode, JsonElement data) {
        // A null reply ends the chain with no request and no view callback.
        if (data == null) return;
        OptRoadInfoBean result = JsonUtil.fromJson(data.toString(), OptRoadInfoBean.class);
        // If the built params name queryOptSectsByRoad, that reply goes to
        // queryOptSectsByCableSuc, which continues the chain.
        sendPC(requestCode, "portal/gis/rescommon/service/callServerFunction",
                PcUtils.getQueryOptSectsByRoadParams(result.getResTypeId(), result.getResId()));
    }

    /**
     * Turns a sections reply into one query for the pipes of the first section, joining their ids
     * into a comma-separated list.
     */
    protected void queryOptSectsSuc(int requestCode, PcResponseBean data) {
        // Returns without any view callback when PcUtils reports no data, so the chain can end
        // silently.
        if (PcUtils.isNoData(data)) return;
        List<OptSectBean> list = JsonUtil.fromJson(data.getData().toString(), new TypeToken<List<OptSectBean>>() {
        }.getType());
        if (list == null || list.isEmpty()) return;
        // Only the first section is used; any later sections in the list are not read.
        OptSectBean opt = list.get(0);
        if (opt == null) return;
        List<OptSectBean.PipeBean> pipeList = opt.getPipe();
        if (pipeList == null || pipeList.isEmpty()) return;
        // Collects each pipe's resid followed by a comma; for pipes with resids "11", null and
        // "12" the builder holds "11,12," and becomes "11,12" after the trailing comma is cut.
        StringBuilder mIds = new StringBuilder();
        for (OptSectBean.PipeBean bean : pipeList) {
            // Null pipes and empty ids are skipped, so they never add an empty entry between
            // commas.
            if (bean == null || TextUtils.isEmpty(bean.getResid())) {
                continue;
            }
            mIds.append(bean.getResid()).append(",");
        }
        String ids = mIds.toString();
        // When every pipe was skipped nothing was appended, and returning here both avoids cutting
        // a character from an empty string and sends no empty query.
        if (ids.isEmpty()) return;
        // drop the trailing separator
        ids = ids.substring(0, ids.length() - 1);
        // The joined ids are queried against PcUtils.mapId through the same gateway url, and the
        // reply goes back through sendPC's dispatch.
        sendPC(requestCode, "portal/gis/rescommon/service/callServerFunction", PcUtils.getQueryParams(PcUtils.mapId, ids));
    }

    /**
     * Handles replies from both queryOptSectsByCable and queryOptSectsByRoad; each entry in the
     * list names one resource whose sections are then requested.
     */
    protected void queryOptSectsByCableSuc(int requestCode, PcResponseBean data) {
        if (PcUtils.isNoData(data)) return;
        List<CableOptBean> list = JsonUtil.fromJson(data.getData().toString(), new TypeToken<List<CableOptBean>>() {
        }.getType());
        if (list == null || list.isEmpty()) return;
        // Starts one separate request per entry, all with the same requestCode, so three entries
        // mean three queries whose replies may arrive in any order.
        for (CableOptBean bean : list) {
            sendPC(requestCode, "portal/gis/rescommon/service/callServerFunction",
                    PcUtils.getQueryOptSectsParams(PcUtils.mapId, bean.getResTypeId(), bean.getResId()));
        }
    }
}
