/*
 * Fetches the map's base layer list for the common web view. The constructor injects the provider
 * through ARouter. getBaseLayerList then sends the request, runs it off the main thread without a
 * loading dialog and hands the reply to the view. A failure goes to a shared throwable consumer.
 */
package com.selvizo.common.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.contract.CommonWebviewContract;
import com.selvizo.common.http.provider.ShopMainProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;

import java.util.Map;

/**
 * The common web view's requests: the map's base layers, which the map opened from a page reads.
 */
public class CommonWebviewPresenter extends BasePresenter<CommonWebviewContract.View> implements CommonWebviewContract.Presenter {

    @Autowired
    ShopMainProvider mShopMainProvider;

    /**
     * Injection runs in the constructor, so mShopMainProvider is set before any request method can
     * use it.
     */
    public CommonWebviewPresenter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public void getBaseLayerList(Map<String, String> paramsMap) {
        // Passing false to the scheduler transformer turns off the loading dialog, so the page
        // stays usable while the layers load.
        addTask(mShopMainProvider.getBaseLayerList(paramsMap)
                .compose(RxScheduler.<GisResData>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<GisResData>() {
                    @Override
                    public void acceptIn(GisResData data) {
                        // This runs on the main thread, because the transformer observes there,
                        // and it passes the layer data to the view unchanged.
                        getMvpView().getBaseLayerList(data);
                    }
                }, new RxThrowableConsumer()));
    }
}
