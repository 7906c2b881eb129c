/*
 * Minimal RxJava Consumer that hands each emitted item straight to the subclass's acceptIn with no
 * status check; handleMsg only shows a toast.
 */
package com.selvizo.common.http.rxjava;

import com.selvizo.common.utils.ToastUtil;

import io.reactivex.functions.Consumer;

public abstract class BaseConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T baseResponse) throws Exception {
        acceptIn(baseResponse);
    }

    public void handleMsg(int code, String s, T data) {
        ToastUtil.show(s);
    }

    public abstract void acceptIn(T data);

}
