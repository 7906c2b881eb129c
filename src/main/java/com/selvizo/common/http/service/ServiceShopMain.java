/*
 * Declares Retrofit endpoints for the main shop screen: menus by role, the staff's business
 * regions and their sub-regions, base map layers, and home notices. Every call is a POST whose
 * arguments go in the query string. Each call returns a Flowable that emits a BaseResponse
 * wrapping the typed payload, which callers subscribe to and unwrap themselves.
 */
package com.selvizo.common.http.service;

import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MainShowInfo;
import com.selvizo.common.model.response.ShopMainMenu;
import com.selvizo.common.model.response.StaffData;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ServiceShopMain {
    /**
     * 根据角色查询菜单
     *
     * @return
     */
    @POST("api/pub/qryMenuByRole")
    Flowable<BaseResponse<ShopMainMenu>> qryMenuByRole();

    /**
     * 查询业务区域信息
     *
     * @return
     */
    @POST("api/pub/qryRegionByStaff")
    Flowable<BaseResponse<StaffData>> qryRegionByStaff();

    /**
     * 根据区域Id查询下属区域
     *
     * @param regionId
     * @return
     */
    @POST("api/pub/qrySubRegionByRegionId")
    Flowable<BaseResponse<StaffData>> qrySubRegionByRegionId(@Query("regionId") String regionId);

    /**
     * Each entry of params becomes its own query parameter, so the caller decides exactly which
     * keys are sent.
     */
    @POST("api/gis/getBaseLayerList")
    Flowable<BaseResponse<GisResData>> getBaseLayerList(@QueryMap Map<String, String> params);

    /**
     * 获取首页公告
     *
     * @return
     */
    @POST("api/pub/qryCntInfo")
    Flowable<BaseResponse<MainShowInfo>> qryCntInfo();

    /**
     * Unlike qryCntInfo, the payload is a list of MainShowInfo, so all top notices arrive in one
     * response.
     */
    @POST("api/pub/queryNoticeForTop")
    Flowable<BaseResponse<List<MainShowInfo>>> queryNoticeForTop();
}
