/*
 * Presenter contract: binds a view of type V, collects RxJava Disposables, and carries a Context.
 */
package com.selvizo.common.ui.base.view;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface IBasePresenter<V> {
    void attachView(V view);
    void detachView();
    void addTask(Disposable disposable);

    Context getContext();
    void setContext(Context context);
}
