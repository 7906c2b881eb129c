/*
 * Builds page URLs on the configured API host and opens them in the app's common web view. Most
 * methods append a fixed page path and optional query parameters to UrlConstant.getApiHost() and
 * call ActivityJumper.toCommonWebView. addSection, goResList and borderSubmit instead call
 * toCommonWebViewForResut with the caller's activity and request code. Parameters are concatenated
 * as given, so a null argument appears in the query as the text null.
 */
package com.selvizo.common.gis;

import android.app.Activity;
import android.text.TextUtils;

import com.selvizo.common.config.UrlConstant;
import com.selvizo.common.event.ExternalOpenEvent;
import com.selvizo.common.model.response.GisAroundItemBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.utils.SpUtils;
import com.socks.library.KLog;

public class ShopUtils {

    private static final String TAG = "ShopUtils";

    public static void goMyCollection(){
        String url = UrlConstant.getApiHost() + "html/pages/home/collection.html";
        ActivityJumper.toCommonWebView(url);
    }

    public static void goResManager(){
        String url = UrlConstant.getApiHost() + "iom/index.html#/pages/resmanager/resList";
        ActivityJumper.toCommonWebView(url);
    }

    public static void goInfoMapManager(){
        String url = UrlConstant.getApiHost() + "html/pages/gis/infoMapManager.html";
        ActivityJumper.toCommonWebView(url);
    }



    public static void goResPrediction(){
        String url = UrlConstant.getApiHost() + "html/pages/sub/prediction/index.html";
        ActivityJumper.toCommonWebView(url);
    }

    public static void goResExploration(){
        String url = UrlConstant.getApiHost() + "html/pages/sub/exploration/expList/index.html";
        ActivityJumper.toCommonWebView(url);
    }

    public static void goResResprospect(){
        String url = UrlConstant.getApiHost() + "html/pages/sub/resprospect/resList/index.html";
        ActivityJumper.toCommonWebView(url);
    }


    /**
     * The token is read from SpUtils on each call; e.g. title A and code B give host +
     * iom/index.html#/pages/resmanager/resList?title=A&code=B&token= followed by the stored token.
     */
    public static void goResSort(String title, String code){
        String token = SpUtils.decodeString("token");
        String url = UrlConstant.getApiHost() + "iom/index.html#/pages/resmanager/resList?title=" + title
                + "&code=" + code
                + "&token=" + token;
        ActivityJumper.toCommonWebView(url);
    }

    public static void goResRescollect(){
        String url = UrlConstant.getApiHost() + "html/pages/sub/rescollect/resList/index.html";
        ActivityJumper.toCommonWebView(url);
    }

    public static void goResDetails(String resTypeId, String resId){
        // Nothing opens unless both ids are non-empty.
        if(TextUtils.isEmpty(resTypeId) || TextUtils.isEmpty(resId)){
            return;
        }
        String url = UrlConstant.getApiHost() + "iom/index.html#/pages/resourceMaintenance/resourceDetail?"
                + "resTypeId=" + resTypeId + "&resId=" + resId;
        ActivityJumper.toCommonWebView(url);
    }

    public static void goGisround(String x,String y,String mapExtent,String distance){
        // mapExtent is always added, even when empty, while distance is appended only when
        // non-empty; e.g. distance 500 adds &distance=500.
        String url =  UrlConstant.getApiHost() + "html/pages/sub/gisround/index.html?x=" + x+"&y="+y+"&mapExtent="+mapExtent;
        if(!TextUtils.isEmpty(distance)){
            url += "&distance="+distance;
        }
        ActivityJumper.toCommonWebView(url);
    }

    public static void addSection(Activity activity, int requestCode, String resTypeId, GisAroundItemBean startBean, GisAroundItemBean endBean){
        // Both beans are dereferenced immediately, so callers must pass non-null start and end
        // items.
        String startResId = startBean.getResid();
        String endResId = endBean.getResid();
        // 去掉资源ID中的 "gis" 字样
        if(!TextUtils.isEmpty(startResId)){
            // Removes every occurrence of gis, e.g. gis12345 becomes 12345; empty ids are left
            // unchanged, and the type ids are never stripped.
            startResId = startResId.replace("gis","");
        }
        if(!TextUtils.isEmpty(endResId)){
            endResId = endResId.replace("gis","");
        }
        // orderId is sent empty here, while goResList and borderSubmit send a real order id to the
        // same property page.
        String url = UrlConstant.getApiHost() + "html/pages/property/property.html?addPointRes=true&orderId=&resTypeId=" + resTypeId
                +"&beginId=" + startResId
                +"&endId=" + endResId
                +"&beginTypeId=" + startBean.getResTypeId()
                +"&endTypeId=" + endBean.getResTypeId();
        // Logs the full URL at error level before opening the page.
        KLog.e(TAG, "addSection:" + url);
        ActivityJumper.toCommonWebViewForResut(activity, requestCode, url);
    }


    /**
     * The parameter order differs from the query order: resid is the second argument but is
     * appended as resId after resTypeId.
     */
    public  static void  goProspect(String orderId, String resid, String resTypeId, String x, String y){
        String url = UrlConstant.getApiHost() + "html/pages/sub/resprospect/prospect/index.html?orderId=" + orderId
                +"&resTypeId=" + resTypeId
                +"&resId=" + resid
                +"&x=" + x
                +"&y=" + y;
        ActivityJumper.toCommonWebView(url);
    }


    /**
     * Opens the same property page as addSection, keyed by order id and position instead of start
     * and end resources.
     */
    public static void goResList(Activity activity, int requescode, String orderId, String x, String y, String resTypeId){
        String url = UrlConstant.getApiHost() + "html/pages/property/property.html?addPointRes=true&orderId=" + orderId
                +"&x=" + x
                +"&y=" + y
                +"&resTypeId=" + resTypeId;
        ActivityJumper.toCommonWebViewForResut(activity,requescode,url);
    }

    /**
     * Like goResList, but without coordinates.
     */
    public static void borderSubmit(Activity activity,int requescode, String orderId, String resTypeId){
        String url = UrlConstant.getApiHost() + "html/pages/property/property.html?addPointRes=true&orderId=" + orderId
                +"&resTypeId=" + resTypeId;
        ActivityJumper.toCommonWebViewForResut(activity,requescode,url);
    }



    public static void goScanResult(String code){
        // An empty scan code opens nothing.
        if(TextUtils.isEmpty(code)){
            return;
        }
        String url = UrlConstant.getApiHost() + "iom/index.html#/pages/resmanager/resView?qrcode=" + code;
        ActivityJumper.toCommonWebView(url);
    }

    public static void goNotice(){
        String url = UrlConstant.getApiHost() + "iom/index.html#/pages/notice/notice";
        ActivityJumper.toCommonWebView(url);
    }

    public static void goDesignList(int chooseDesign){
        // chooseDesign is appended as its decimal value, e.g. 1 gives chooseDesign=1.
        String url = UrlConstant.getApiHost() + "iom/index.html#/pages/designOrder/designOrderList?chooseDesign=" + chooseDesign;
        ActivityJumper.toCommonWebView(url);
    }


    public static void goQualityTesting(ExternalOpenEvent event){
        // Maps each string field of the event to a query parameter, keeping the spellings
        // resTypeID and specailtyID as parameter names; the open type is not sent.
        if(event == null){
            return;
        }
        String url = UrlConstant.getApiHost() + "html/pages/resView/qualityTesting.html?resId=" +event.getResId()
                + "&resTypeID=" +event.getResTypeID()
                + "&systemCode=" +event.getSystemCode()
                + "&scenarioCode=" +event.getScenarioCode()
                + "&staffNO=" +event.getStaffNO()
                + "&flNO=" +event.getFlNO()
                + "&flName=" +event.getFlName()
                + "&area=" +event.getArea()
                + "&specailtyID=" +event.getSpecailtyID();
        ActivityJumper.toCommonWebView(url);
    }


}
