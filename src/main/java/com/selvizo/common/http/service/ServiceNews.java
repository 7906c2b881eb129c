/*
 * Retrofit endpoints for news: a GET that lists news types and a POST that lists home-page items
 * for a location, both wrapped in BaseResponse.
 */
package com.selvizo.common.http.service;

import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.model.response.NewsType;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Longitude and latitude are sent as query parameters in their string form.
 */
public interface ServiceNews {
    // GET: 获取新闻类型列表
    @GET("news/types")
    Flowable<BaseResponse<List<NewsType>>> getNewsType();
    // 首页信息列表
    @POST("api/media/newList")
    Flowable<BaseResponse<List<NewsBean>>> geNewList(@Query("longitude") double longitude, @Query("latitude") double latitude);
}
