/*
 * Declares Retrofit endpoints for the sort screen: base map layers, a user's menus, menus by
 * staff, sub-regions and the watermark configuration. All are POSTs returning a Flowable of
 * BaseResponse. Simple lookups send query parameters. queryMenuByStaffId and queryWatermarkConfig
 * instead take a caller-built okhttp RequestBody, so the caller chooses its content and encoding.
 */
package com.selvizo.common.http.service;

import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.StaffData;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ServiceShopSort {

    /**
     * Same path and same map-to-query mapping as getBaseLayerList in ServiceShopMain.
     */
    @POST("api/gis/getBaseLayerList")
    Flowable<BaseResponse<GisResData>> getBaseLayerList(@QueryMap Map<String, String> params);
    /**
     * 查询用户所属的可用业务菜单
     *
     * @param mid
     * @return
     */
    @POST("api/pub/qryMenuList")
    Flowable<BaseResponse<List<SortItemBean>>> queryMenuList(@Query("mid") String mid);


    /**
     * The caller builds the whole body, and the reply is parsed into the generic PcResponseBean
     * rather than a menu type.
     */
    @POST("api/pub/queryMenuByStaffId")
    Flowable<BaseResponse<PcResponseBean>> queryMenuByStaffId(@Body RequestBody requestBody);

    /**
     * 查询业务区域信息
     *
     * @return
     */
    @POST("api/pub/qrySubRegionByRegionId")
    Flowable<BaseResponse<StaffData>> qrySubRegionByRegionId(@Query("regionId") String regionId);

    @POST("api/pub/queryWaterMarkConfig")
    Flowable<BaseResponse<PcResponseBean>> queryWatermarkConfig(@Body RequestBody requestBody);

}
