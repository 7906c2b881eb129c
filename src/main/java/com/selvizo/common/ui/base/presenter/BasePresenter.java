package com.selvizo.common.ui.base.presenter;

import android.content.Context;

import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the view between attachView and detachView, and the requests it started, which
 * detachView disposes so that no reply reaches a closed screen.
 */
public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    private V mvpView;
    private Context context;
    private final CompositeDisposable tasks = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        tasks.clear();
        mvpView = null;
    }

    @Override
    public void addTask(Disposable disposable) {
        tasks.add(disposable);
    }

    public V getMvpView() {
        return mvpView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }
}
