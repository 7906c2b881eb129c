/*
 * Base activity for GIS screens that binds a GisMainPresenter and gives every GisMainContract.View
 * callback an empty body, so subclasses override only the responses they use. On start it resolves
 * the SearchGisPerimeterEntity and requests the base layer list. qryGisRes later sends a resource
 * lookup for the same entity. Photos are taken through an ImagePickerView made by takeCamera, with
 * watermark lines built from a saved config and the getResName and getResNo hooks. Activity
 * results, permission answers and teardown are all forwarded to that picker. Picked images are
 * uploaded either through the presenter (onImagePicker) or by a direct OkHttp multipart post
 * (upload).
 */
package com.selvizo.gis.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.ds.imagepicker.ImagePickerView;
import com.selvizo.common.config.CommonConfig;
import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.http.okhttp.OkHttpUtil;
import com.selvizo.common.model.entity.DesignLastPoint;
import com.selvizo.common.model.entity.DesignTypeBean;
import com.selvizo.common.model.entity.SearchGisPerimeterEntity;
import com.selvizo.common.model.response.CableBean;
import com.selvizo.common.model.response.CheckBothPoint;
import com.selvizo.common.model.response.CheckOpticalData;
import com.selvizo.common.model.response.DesignGisPipeLineData;
import com.selvizo.common.model.response.DeviceBusinessBean;
import com.selvizo.common.model.response.FileBean;
import com.selvizo.common.model.response.GisAroundByGeomData;
import com.selvizo.common.model.response.GisAroundForPoiBean;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.model.response.GisOrderItemBean;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.InitCableLineParamData;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.model.response.LocationDataBean;
import com.selvizo.common.model.response.OCOwerBean;
import com.selvizo.common.model.response.ObdInfoBean;
import com.selvizo.common.model.response.SearchResultData;
import com.selvizo.common.model.response.UploadImgItem;
import com.selvizo.common.model.response.WatermarkBean;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.TimeUtil;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;
import com.selvizo.gis.contract.GisMainContract;
import com.selvizo.gis.presenter.GisMainPresenter;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseGisDataActivity extends BaseActivity<GisMainContract.View, GisMainContract.Presenter> implements GisMainContract.View {
/**
 * Resource this screen is about. It may stay null when the intent carries no "entity" extra.
 */
protected SearchGisPerimeterEntity entity;
    /**
     * Picker from the latest takeCamera call, null before the first one. Each call replaces it, so
     * only the newest picker gets forwarded results.
     */
    protected ImagePickerView imagePickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_common_base_gis;
    }

    @Override
    protected GisMainContract.Presenter initPresenter() {
        return new GisMainPresenter();
    }

    @Override
    protected void initData() {
        // An entity already set and marked as design is kept. Any other entity, including null, is
        // replaced by the intent extra.
        if(entity==null||!entity.isDesign())
        entity= (SearchGisPerimeterEntity) getIntent().getSerializableExtra("entity");
        getBaseLayerList();
    }

    protected void getBaseLayerList() {
        // isDesign comes from the getDesignType hook. regionId is added only when a staff record
        // is stored, so the request can go out without it.
        Map<String,String> body=new HashMap<>(16);
        body.put("isDesign",getDesignType());
        if(ShopConfig.getStaffItemBean()!=null)
            body.put("regionId",ShopConfig.getStaffItemBean().getRegion_id());
        getPresenter().getBaseLayerList(body);
    }

    /**
     * Hook with the default "0"; subclasses override it to send another isDesign value.
     */
    protected String getDesignType(){
        return "0";
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker whatever the request code; the forward is skipped until
        // takeCamera has made a picker.
        if(imagePickerView!=null){
            imagePickerView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(imagePickerView!=null){
            imagePickerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the picker's temporary pictures when the screen goes away; there is nothing to
        // clear if takeCamera never ran.
        if(imagePickerView!=null){
            imagePickerView.clearTempPicture();
        }
    }



    protected void takeCamera(ImagePickerView.OnImageChoiceListener imageChoiceListener) {
        // Watermarks are built when the camera opens, so the time and location lines reflect that
        // moment. The limit of one image matches onImagePicker, which reads only the first path.
        imagePickerView=new ImagePickerView(this);
        imagePickerView.setWaters(getWaters());
        imagePickerView.setOnImageChoiceListener(imageChoiceListener);
        imagePickerView.setMaxSelectLimit(1).show();
    }

    /**
     * Builds watermark lines in a fixed order: date, resource name, resource number, user name,
     * "lon,lat", address, then day of week. Each line is added only when its flag in the saved
     * WatermarkBean is on. With no saved config the list is empty. Location adds two lines, and
     * only when a saved location parses. Resource name and number are left out while the hooks
     * return empty, as they do here.
     */
    protected List<String> getWaters(){
        List<String> list=new ArrayList<>();
        String config=SpUtils.decodeString("watermark_config");
        if(TextUtils.isEmpty(config)){
            return list;
        }
        WatermarkBean bean=JsonUtil.fromJson(config,WatermarkBean.class);
        if(bean.isDate()){
            list.add(TimeUtil.timeStampToDate(System.currentTimeMillis()+"",""));
        }
        if(bean.isResName()&&!TextUtils.isEmpty(getResName())){
            list.add(getResName());
        }

        if(bean.isResNo()&& !TextUtils.isEmpty(getResNo())){
            list.add(getResNo());
        }

        if(bean.isName()){
            list.add(SpUtils.decodeString("user_name"));
        }

        if(bean.isLocation()){
            String location=SpUtils.decodeString("location");
            if(!TextUtils.isEmpty(location)){
                LocationBean locationBean=JsonUtil.fromJson(location,LocationBean.class);
                if(locationBean!=null) {
                    list.add(locationBean.getLon()+","+locationBean.getLat());
                    list.add(locationBean.getAddress());
                }
            }

        }

        if(bean.isDay()){
            list.add(TimeUtil.getDayOfWeek());
        }
        return list;
    }

    /**
     * Watermark hooks; the empty defaults keep these lines out of getWaters.
     */
    protected String getResName(){
        return "";
    }

    protected String getResNo(){
        return "";
    }

    /**
     * Returns without a request when there is no entity or its resource id or type id is empty. A
     * missing region id is filled in on the entity itself from the staff record, if any.
     */
    protected void qryGisRes() {
        KLog.v("qryGisRes");
        if (entity == null) {
            return;
        }

        if (TextUtils.isEmpty(entity.getResId()) || TextUtils.isEmpty(entity.getResTypeId())) {
            return;
        }

        if(TextUtils.isEmpty(entity.getRegionId())&&ShopConfig.getStaffItemBean()!=null){
            entity.setRegionId(ShopConfig.getStaffItemBean().getRegion_id());
        }
        // The entity is passed as is, including any region id filled in just above.
        getPresenter().qryGisResInfoByResId(entity);
    }
    /**
     * Uploads only the first path, under the form field "files". A null or empty list does
     * nothing. Progress is shown just before the presenter call, and pictureType is passed on
     * unchanged.
     */
    protected void onImagePicker(int pictureType,List<String> images) {
        if (images == null || images.size() <= 0) {
            return;
        }
        showProgress();
        File file = new File(images.get(0));
        RequestBody pic = RequestBody.create(MediaType.parse("image/jpg"), file);
        //最终上传的实例化
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", file.getName(), pic);
        RequestBody otherData= RequestBody.create(MediaType.parse("multipart/form-data"), "hello");
        getPresenter().uploadFile(pictureType,otherData,filePart);
    }

    /**
     * Posts one file straight to the upload endpoint with OkHttp, bypassing the presenter, and the
     * listener receives the outcome. An empty path, resource id or type id shows a parameter-error
     * toast and sends nothing.
     */
    protected void upload(String urlPath,String resId,String resTypeId,OkHttpUtil.HttpListener listener) {
        if(TextUtils.isEmpty(urlPath)||TextUtils.isEmpty(resId)||TextUtils.isEmpty(resTypeId)){
            ToastUtil.show(com.selvizo.common.R.string.common_param_error);
            return;
        }
        // These fields go into the query string below, not into the multipart body, which carries
        // only the file.
        JSONObject requestBody=new JSONObject();
        try {
            requestBody.put("fileType",1);
            requestBody.put("operationAccount",11);
            requestBody.put("pictureType","81734794");
            requestBody.put("eqpId",resId);
            requestBody.put("resTypeId",resTypeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        File file = new File(urlPath);
        // Authorization carries the saved token as stored, and __code comes from CommonConfig.
        String Authorization = SpUtils.decodeString("token");
        HashMap<String, String> header = new HashMap<>(6);
        header.put("Authorization", Authorization);
        header.put("__code",CommonConfig.getHeaderCode());

        MultipartBody.Builder builder = new MultipartBody.Builder();

        builder.setType(MultipartBody.FORM).addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        String url = UrlConstant.getApiHost() + "api/uploadPictures/uploadPictures";
        StringBuilder urlBuild = new StringBuilder(url);
        //拼接url
        for (Iterator<String> it =  requestBody.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                // The first key starts the query with "?" and each later key with "&", so two keys
                // give a URL ending in ?a=1&b=2.
                if (urlBuild.toString().contains("?")) {
                    urlBuild.append("&").append(key).append("=").append(requestBody.getString(key));
                } else {
                    urlBuild.append("?").append(key).append("=").append(requestBody.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkHttpUtil.post(urlBuild.toString(), header, builder.build(), listener);
    }

    /**
     * Every View callback from here to the end is an empty default. A subclass overrides the ones
     * its screen handles, and the rest do nothing.
     */
    @Override
    public void queryDesignMenuSuc(List<DesignTypeBean> data) {

    }

    @Override
    public void deleteResSuccess() {

    }
    @Override
    public void searchSuc(SearchResultData data) {

    }

    @Override
    public void getDeviceBusinessSuc(List<DeviceBusinessBean> data) {

    }

    /**
     * Overload of the no-argument getBaseLayerList that sends the request; this one takes response
     * data and ignores it here.
     */
    @Override
    public void getBaseLayerList(GisResData gisResData) {

    }

    @Override
    public void qryGisPipeLineSuccess() {

    }

    @Override
    public void qrObdInfoByObdIdSuc(ObdInfoBean bean) {

    }

    @Override
    public void opObdInfoSuc(Object bean) {

    }

    @Override
    public void qryOpticalCableListSuccess() {

    }


    @Override
    public void getODFListByFacilityIdSuc(List<GisAroundItemBean> gisAroundItemBeans) {

    }

    @Override
    public void getLocationDataSuc(LocationDataBean data){

    }


    @Override
    public void getFileRelSuc(List<FileBean> relResList) {

    }

    /**
     * Takes a pictureType like the one onImagePicker passes to the presenter's uploadFile, so an
     * override can tell uploads apart.
     */
    @Override
    public void uploadFile(int pictureType,UploadImgItem rspData) {

    }

    @Override
    public void createFileRelSuc() {

    }

    @Override
    public void removeFileRelSuc() {

    }

    @Override
    public void queryPipeListInfoSuc(List<GisAroundItemBean> data,int pipeLineRelType) {

    }

    @Override
    public void checkOpticalCableSuccess(CheckOpticalData data) {

    }

    @Override
    public void delCablePipeLineRelSuc() {

    }

    @Override
    public void getCableListByFacilityIdSuc(CableBean bean) {

    }

    @Override
    public void qryDesignGisPipeLineSuccess(DesignGisPipeLineData pipeLineData) {

    }

    @Override
    public void addDesignRes() {

    }

    @Override
    public void useOldResForOrder() {

    }

    @Override
    public void throughCable() {

    }

    @Override
    public void checkStartPointResSuccess(CheckOpticalData data) {

    }

    @Override
    public void qryOCOwerListSuccess(List<OCOwerBean> data) {

    }

    @Override
    public void resXYGISCollect(String msg) {

    }

    @Override
    public void resXYGISCollectFail(){

    }

    @Override
    public void addDesignResFail() {

    }

    @Override
    public void checkBothPointRelationSuc(CheckBothPoint data) {

    }


    @Override
    public void getInitCableLineParamSuc(InitCableLineParamData data) {

    }


    @Override
    public void getResultForPoiSuc(GisAroundForPoiBean bean) {

    }

    @Override
    public void getLastPointLocationSuc(DesignLastPoint designLastPoint) {

    }

    @Override
    public void addMarkSuccess() {

    }

    @Override
    public void getCableListInfoByDeviceIdSuc(List<GisAroundItemBean> gisAroundItemBeans) {

    }

    @Override
    public void createOpticalCableSuccess() {

    }

    @Override
    public void getOrderCount(List<GisOrderItemBean> gisOrderItemBeanList) {

    }

    @Override
    public void qryGisResInfoByResId(GisAroundItemBean gisAroundItemBean) {

    }

    @Override
    public void findByGeomSuc(GisAroundByGeomData bean) {

    }
}
