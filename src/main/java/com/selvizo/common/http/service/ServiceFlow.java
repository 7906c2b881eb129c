/*
 * Retrofit endpoint that creates a quality-test work order; it sends the map's entries as URL
 * query parameters and expects a string payload.
 */
package com.selvizo.common.http.service;

import com.selvizo.common.http.response.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ServiceFlow {
    @POST("api/flow/qualitytest/createQualityTestWorkOrder")
    Flowable<BaseResponse<String>> createQualityTestWorkOrder(@QueryMap Map<String, String> map);

}
