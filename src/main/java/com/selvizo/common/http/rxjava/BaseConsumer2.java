/*
 * Unwraps BaseResponse by its numeric code. The OK code passes data to acceptIn, and either
 * token-error code clears all stored preferences and opens login. Any other code goes to
 * handlemsg, and only that path closes the loading dialog here.
 */
package com.selvizo.common.http.rxjava;

import com.selvizo.common.config.HttpResponseCode;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.dialog.LoadingDialog;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;

import io.reactivex.functions.Consumer;

public abstract class BaseConsumer2<T> implements Consumer<BaseResponse<T>> {

    @Override
    public void accept(BaseResponse<T> baseResponse) throws Exception {
        if (HttpResponseCode.RESPONSE_OK.getCode() == baseResponse.getCode()) {
            acceptIn(baseResponse.getData());
        } else if (HttpResponseCode.TOKEN_EXCEPTION.getCode() == baseResponse.getCode() || HttpResponseCode.TOKEN_EXCEPTION1.getCode() == baseResponse.getCode()) {
            //用户没有登录
            SpUtils.clearAll();
            ActivityJumper.toLogin();
        } else {
            handlemsg(baseResponse.getCode(), baseResponse.getMsg(), baseResponse.getData());
        }
    }

    /**
     * Overridable error handler that closes the loading dialog first; the SHOWDIALOG code shows
     * the message in a dialog, and every other code shows it as a toast.
     */
    public void handlemsg(int code, String s, T data) {
        LoadingDialog.close();
        if (code == HttpResponseCode.SHOWDIALOG.getCode()) {
            ToastUtil.showDialog(s);
        } else {
            ToastUtil.show(s);
        }
    }

    public abstract void acceptIn(T data);

}
