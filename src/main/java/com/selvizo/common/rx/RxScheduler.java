package com.selvizo.common.rx;

import android.app.Activity;
import android.content.Context;

import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.ui.base.dialog.LoadingDialog;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxScheduler {

    public static <T> FlowableTransformer<BaseResponse<T>, BaseResponse<T>> inIoMainLoading(Context context) {
        return inIoMainLoading(context, true);
    }

    /**
     * The request runs on the io scheduler and its reply reaches the main thread; the loading
     * dialog, when asked for, shows on the context's activity while it runs.
     */
    public static <T> FlowableTransformer<BaseResponse<T>, BaseResponse<T>> inIoMainLoading(Context context, boolean showLoading) {
        return inIoMain(context, showLoading);
    }

    /**
     * The same for a reply that is not wrapped in a BaseResponse (the file upload's).
     */
    public static <T> FlowableTransformer<T, T> inIoMain(Context context, boolean showLoading) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    if (showLoading && context instanceof Activity) {
                        LoadingDialog.show((Activity) context);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (showLoading) {
                        LoadingDialog.close();
                    }
                });
    }
}
