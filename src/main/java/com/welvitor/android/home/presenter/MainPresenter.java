/*
 * Loads the list of news types through the injected NewsProvider and hands it to the view's
 * doHttpSuccess. Errors go to a plain RxThrowableConsumer. The view therefore gets no failure
 * callback from this presenter.
 */
package com.welvitor.android.home.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.http.provider.NewsProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.NewsType;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.welvitor.android.home.contract.MainContract;

import java.util.List;

/**
 * The home's presenter: fetches the news types for the view.
 */
public class MainPresenter extends BasePresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * Injected by ARouter in the constructor.
     */
    @Autowired
    NewsProvider mNewsProvider;

    public MainPresenter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public void doHttp() {
        // The false argument is passed on to the scheduler transform, unlike the one-argument form
        // used for logout. The subscription is registered through addTask.
        addTask(mNewsProvider.getNewsType()
                .compose(RxScheduler.<List<NewsType>>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<List<NewsType>>() {
                    @Override
                    public void acceptIn(List<NewsType> data) {
                        getMvpView().doHttpSuccess(data);
                    }
                }, new RxThrowableConsumer()));
    }
}
