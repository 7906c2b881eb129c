/*
 * ARouter service contract for creating a quality test work order from string parameters, answered
 * as a Flowable.
 */
package com.selvizo.common.http.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.selvizo.common.http.response.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

public interface FlowProvider extends IProvider {

    /**
     * 添加质检工单
     */
    Flowable<BaseResponse<String>> createQualityTestWorkOrder(Map<String, String> map);
}
