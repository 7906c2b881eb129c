/*
 * Declares the contract between a GIS map screen and its presenter as two nested interfaces. The
 * Presenter side has only void request methods that take request parameters as maps, org.json
 * objects, a search entity or OkHttp multipart parts. The View side declares the callbacks that
 * receive results, mostly named after the request with a Suc, Success or Fail ending. Several
 * requests take an int event, and the matching callbacks take an int type, so one view can route
 * replies for different uses of the same call.
 */
package com.selvizo.gis.contract;

import com.google.gson.JsonElement;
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
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Holds no fields or methods of its own, only the two nested interfaces, so code refers to them as
 * GisMainContract.Presenter and GisMainContract.View.
 */
public class GisMainContract {

    /**
     * Bound through IBasePresenter to this contract's View, so an implementation works with this
     * View type. Every method returns void, so results reach the screen only through View
     * callbacks.
     */
    public interface Presenter extends IBasePresenter<View> {

        /**
         * site-inspection-type-result list
         */
        void getBaseLayerList(Map<String, String> map);

        /**site-inspection-do**/
        void addMark(Map<String, String> map);

        /**
         * The result shape is LocationDataBean, as taken by getLocationDataSuc.
         */
        void getLocationData(Map<String, String> map);
        /**
         * 添加设计资料
         */
        void addDesignRes(Map<String, String> map);

        /**
         * 获取设计列表
         */
        void queryDesignMenu(Map<String, String> map);

        /**
         * 搜索gis设施
         */
        void dynamicsSearchQueryGuide(Map<String, Object> param);

        /**
         * Takes no parameters. The View method that takes the list has the same name,
         * getOrderCount, with no Suc ending.
         */
        void getOrderCount();

        /**
         * 创建或关联或修改照片
         */
        void createFileRel(Map<String, String> map);

        /**
         * Pairs with getFileRelSuc, which receives a list of FileBean.
         */
        void getFileRel(Map<String, String> map);

        /**
         * The matching removeFileRelSuc carries no data, so the view learns only that the removal
         * went through.
         */
        void removeFileRel(Map<String, String> map);

        /**
         * 查询图层样式2
         */
        void queryMapLayer(Map<String, Object> map);

        /**
         * 查询图层样式3
         */
        void queryMapLayerInfo(Map<String, Object> map);

        /**
         * 根据geom查询
         */
        void findByGeom(Map<String, String> map, boolean enableHexMode);

        /**
         * 生成图形框选下的可见对象的资源信息
         */
        void resXYGISCollect(SearchGisPerimeterEntity param);

        /**
         * The DynamicsSearchResBean is passed with the request because getDistanceFromGisSuc takes
         * the same type next to the PcResponseBean. This lets the view match a distance to the
         * search item it was asked for. The fail callback carries only a message.
         */
        void getDistanceFromGis(JSONObject param, DynamicsSearchResBean data);

        void qryOCOwerList(Map<String, String> map);

        /**
         *查询策略动态参数
         */
        void qryDesignGisPipeLine(Map<String, String> map);

        /**
         * 查询管道并策略动态参数
         */
        void qryGisPipeLine(Map<String, String> map);

        /**
         * 删除的时候判断起始点
         */
        void checkStartPointRes(Map<String, String> map);

        /**
         * 删除资源
         */
        void deleteRes(Map<String, String> map);

        /**
         * 中间点删除管道
         */
        void delCablePipeLineRel(Map<String, String> map);

        /**
         * 拉管废弃
         */
        void throughCable(Map<String, String> map);
        /**
         * 使用旧管道关联订单
         */
        void useOldResForOrder(Map<String, String> map);
        /**
         * 使用旧管道最近光交
         */
        void qryOpticalCableList(Map<String, String> map);

        /**
         * 成段创建
         */
        void createOpticalCable(Map<String, String> map);

        /**
         * 检测光交是否可用
         */
        void checkOpticalCable(Map<String, String> map);

        void qrObdInfoByObdId(Map<String, String> map);

        void opObdInfo(Map<String, String> map);

        /**检测管线起终点设施关联关系*/
        void checkBothPointRelation(Map<String, String> map);

        void getInitCableLineParam();

        void batchUpdate(Map<String, Object> param);

        /**
         * Unlike most requests here, it takes an org.json JSONObject rather than a Map. The count
         * comes back as a boxed Integer in qryPhotoCountSuc.
         */
        void qryPhotoCount(JSONObject param);

        void queryGisDataModule();

        /**
         * commonSendSuc receives the url next to the reply string, so one view can tell which
         * endpoint answered when this generic call is used for several.
         */
        void commonSend(String url, JSONObject param);

        void queryDeviceList(JSONObject param);

        /**
         * The request is a plain string, not a map or JSON object. sendPCSuc and sendPCFail both
         * take an int and a params string, which lets success and failure be told apart per event.
         */
        void sendPC(int event,String url, String param);

        void queryResInfo(JSONObject param);

        /**获取最近的点*/
        void getResultForPoi(Map<String, String> map);

        /**
         * The int event travels with the JSON request. queryMidCoordinatesRecordFlagSuc takes an
         * int type, so the caller can tell which use of the query a reply belongs to.
         */
        void queryMidCoordinatesRecordFlag(int event, JSONObject param);
        /**
         * 归并组成线
         */
        void addMidCoordinates(JSONObject param);
        /**
         * 质量稽核
         */
        void addScanLog(boolean isAutoCheck, JSONObject param);

        /**
         * Takes the same SearchGisPerimeterEntity type as resXYGISCollect. The View method that
         * takes a single GisAroundItemBean has the same name.
         */
        void qryGisResInfoByResId(SearchGisPerimeterEntity entity);

        void getDeviceBusiness(Map<String, String> map);
        /**
         * 拉管获取起始点
         */
        void getLastPointLocation(Map<String, String> map);

        void getCableListInfoByDeviceId(Map<String, String> map);

        void getODFListByFacilityId(Map<String, String> map);

        void getCableListByFacilityId(Map<String, String> map);

        /**
         * queryNearResSuc takes an int type and a list of GisAroundBean, so replies can be told
         * apart by event. The boolean selects tablet behaviour in the implementation.
         */
        void queryNearRes(int event, Map<String, String> map, boolean isInTablet);

        /**
         * Here the int event comes after the map, unlike queryNearRes. queryPipeListInfoSuc also
         * takes the type last.
         */
        void queryPipeListInfo(Map<String, String> map, int event);

        /**
         * Uses OkHttp multipart types: a RequestBody plus a MultipartBody.Part holding the file.
         * The result returns through View.uploadFile with an int type and an UploadImgItem.
         */
        void uploadFile(int event, RequestBody fileSize, MultipartBody.Part part);

        void search(Map<String, String> map);
    }

    /**
     * Abstract methods must be implemented by every screen. Default methods have empty bodies, so
     * a screen overrides only those it uses. A default callback left as is drops its result
     * without any error.
     */
    public interface View extends IBaseView {

        void getLocationDataSuc(LocationDataBean data);

        void addDesignRes();

        void addDesignResFail();



        /**
         * Overloads the name of the Presenter request but lives in a different interface, so the
         * two never clash. It receives GisResData.
         */
        void getBaseLayerList(GisResData data);

        void removeFileRelSuc();

        void getCableListByFacilityIdSuc(CableBean data);

        void getODFListByFacilityIdSuc(List<GisAroundItemBean> data);

        void getCableListInfoByDeviceIdSuc(List<GisAroundItemBean> data);

        /**
         * Carries no data, so the view learns only that the query succeeded.
         */
        void qryOpticalCableListSuccess();

        void getLastPointLocationSuc(DesignLastPoint data);

        void getDeviceBusinessSuc(List<DeviceBusinessBean> data);

        void queryPipeListInfoSuc(List<GisAroundItemBean> data,int type);

        void addMarkSuccess();
        /**拉管*/
        void throughCable();
        /**
         * 使用旧管道关联工单
         */
        void useOldResForOrder();

        /**
         * One of the few explicit failure callbacks. The other failures here are addDesignResFail,
         * sendPCFail, addScanLogFail and getDistanceFromGisFail.
         */
        void resXYGISCollectFail();

        default void queryMapLayerSuc(List<MapLayerBean> data){

        }

        default void queryMapLayerInfoSuc(List<MapLayerInfoBean> data){

        }

        void findByGeomSuc(GisAroundByGeomData data);

        void getOrderCount(List<GisOrderItemBean> list);

        void queryDesignMenuSuc(List<DesignTypeBean> designTypeList);

        void getFileRelSuc(List<FileBean> data);

        default void dynamicsSearchQueryGuideSuc(List<DynamicsSearchResBean> list){

        }

        void createFileRelSuc();

        /**
         * Receives the result as a raw String, not a parsed bean.
         */
        void resXYGISCollect(String data);

        void qryOCOwerListSuccess(List<OCOwerBean> data);

        void qryDesignGisPipeLineSuccess(DesignGisPipeLineData data);

        void qryGisPipeLineSuccess();

        void delCablePipeLineRelSuc();
        void checkStartPointResSuccess(CheckOpticalData data);

        void deleteResSuccess();

        void createOpticalCableSuccess();

        void checkOpticalCableSuccess(CheckOpticalData data);

        void qrObdInfoByObdIdSuc(ObdInfoBean obdInfoBean);

        /**
         * Receives an untyped Object, so an implementation has to cast or inspect it before use.
         */
        void opObdInfoSuc(Object data);

        void checkBothPointRelationSuc(CheckBothPoint checkBothPoint);

        void getInitCableLineParamSuc(InitCableLineParamData data);

        default void qryPhotoCountSuc(Integer data){

        };

        default void batchUpdateSuc(){

        };

        default void queryGisDataModuleSuc(List<GisDataModuleBean> data){

        }

        default void commonSendSuc(String url, String data){

        };

        default void queryFacilitySuc(JsonElement data){

        }

        default void queryDeviceListSuc(PcResponseBean data){

        }

        default void sendPCSuc(int type, String params, PcResponseBean data){

        }

        default void sendPCFail(int type,String params, String msg){

        }

        default void queryResInfoSuc(PcResponseBean data){

        }

        default void queryNearResSuc(int type, List<GisAroundBean> list){

        }

        void uploadFile(int type, UploadImgItem data);

        default void queryMidCoordinatesRecordFlagSuc(int type, PcResponseBean data){

        }

        default void addMidCoordinatesSuc(PcResponseBean data){

        }

        /**
         * Both addScanLog callbacks carry a boolean, like the request's isAutoCheck flag, so
         * success and failure can be handled per mode.
         */
        default void addScanLogSuc(boolean isEffective, PcResponseBean data){

        }
        default void addScanLogFail(boolean isEffective,String msg){

        }

        void qryGisResInfoByResId(GisAroundItemBean gisAroundBean);

        void getResultForPoiSuc(GisAroundForPoiBean data);

        void searchSuc(SearchResultData data);

        /**
         * Receives the same DynamicsSearchResBean type that getDistanceFromGis took, next to the
         * response.
         */
        default void getDistanceFromGisSuc(PcResponseBean data,DynamicsSearchResBean item){

        }

        default void getDistanceFromGisFail(String msg){

        }
    }

}
