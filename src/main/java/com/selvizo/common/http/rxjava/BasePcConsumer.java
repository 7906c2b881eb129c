/*
 * Unwraps BaseResponse by resultStat and success rather than by the numeric code. It calls
 * acceptIn on success, and otherwise calls onFail and then shows an optional toast.
 */
package com.selvizo.common.http.rxjava;

import android.text.TextUtils;

import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.utils.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * resultStat "SUCCESS", "000" or "1", or success == true, counts as success
 */
public abstract class BasePcConsumer<T> implements Consumer<BaseResponse<T>> {

    /**
     * Set to false through the boolean constructor to silence the failure toast; onFail still runs
     * either way.
     */
    private boolean showToast = true;

    public BasePcConsumer() {
    }

    public BasePcConsumer(boolean isShow) {
        showToast = isShow;
    }

    @Override
    public void accept(BaseResponse<T> baseResponse) {
        // Example: success false with resultStat "000" still counts as success. A null resultStat
        // matches none of the three literals, so only the success flag can let it through.
        if (baseResponse.isSuccess() || TextUtils.equals("SUCCESS", baseResponse.getResultStat()) || TextUtils.equals(("000"), baseResponse.getResultStat()) || TextUtils.equals(("1"), baseResponse.getResultStat())) {
            acceptIn(baseResponse.getData());
        } else {
            onFail(baseResponse.getMsg());
            if (showToast) {
                ToastUtil.show(baseResponse.getMsg());
            }
        }
    }

    public abstract void acceptIn(T data);

    /**
     * when fail, override if you want to handle the msg
     *
     * @param msg msg
     */
    protected void onFail(String msg) {
    }

}
