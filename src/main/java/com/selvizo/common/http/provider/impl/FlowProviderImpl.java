/*
 * Exposes the flow service to callers found through ARouter at RouterPath.Provider.FLOW. It passes
 * a map of request parameters straight to the ServiceFlow Retrofit interface and hands back its
 * Flowable untouched.
 */
package com.selvizo.common.http.provider.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;

import com.selvizo.common.http.provider.FlowProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.http.retrofit.RetrofitManager;
import com.selvizo.common.http.service.ServiceFlow;

import io.reactivex.Flowable;

import java.util.Map;

@Route(path = RouterPath.Provider.FLOW)
public class FlowProviderImpl implements FlowProvider {

    private ServiceFlow getApi() {
        return RetrofitManager.getRetrofitClient()
                .create(ServiceFlow.class);
    }

    @Override
    public void init(Context context) {

    }


    @Override
    public Flowable<BaseResponse<String>> createQualityTestWorkOrder(Map<String, String> params) {
        // The params map reaches the service as given; no keys are added or checked here.
        return getApi().createQualityTestWorkOrder(params);
    }

}
