/*
 * Sends the category page's requests and forwards each reply to the matching ShopSortContract.View
 * method on success only; failures go to RxThrowableConsumer. Both providers are injected by
 * ARouter in the constructor, which must run before any request.
 */
package com.welvitor.android.shop.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.http.provider.ShopMainProvider;
import com.selvizo.common.http.provider.ShopSortProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.welvitor.android.shop.contract.ShopSortContract;

import java.util.List;
import java.util.Map;

/**
 * The category page's requests: the menu categories under a parent id, a region's sub-regions
 * and the map's base layers (ShopSortProvider has no base-layer call; ShopMainProvider's is the
 * same request).
 */
public class ShopSortPresenter extends BasePresenter<ShopSortContract.View> implements ShopSortContract.Presenter {

    @Autowired
    ShopSortProvider mShopSortProvider;
    @Autowired
    ShopMainProvider mShopMainProvider;

    public ShopSortPresenter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public void queryMenuList(String configType) {
        // Unlike the other two requests here, this one uses the one-argument form of
        // inIoMainLoading.
        addTask(mShopSortProvider.qryMenuList(configType)
                .compose(RxScheduler.<List<SortItemBean>>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<List<SortItemBean>>() {
                    @Override
                    public void acceptIn(List<SortItemBean> data) {
                        getMvpView().queryMenuList(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getBaseLayerList(Map<String, String> params) {
        // Sends the same base-layer request as the other presenters, with params built by the
        // caller.
        addTask(mShopMainProvider.getBaseLayerList(params)
                .compose(RxScheduler.<GisResData>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<GisResData>() {
                    @Override
                    public void acceptIn(GisResData data) {
                        getMvpView().getBaseLayerList(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qrySubRegionByRegionId(String regionId) {
        // Sub-regions come from ShopSortProvider here, while ShopMainPresenter asks
        // ShopMainProvider for them.
        addTask(mShopSortProvider.qrySubRegionByRegionId(regionId)
                .compose(RxScheduler.<StaffData>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<StaffData>() {
                    @Override
                    public void acceptIn(StaffData data) {
                        getMvpView().qrySubRegionByRegionId(data);
                    }
                }, new RxThrowableConsumer()));
    }
}
