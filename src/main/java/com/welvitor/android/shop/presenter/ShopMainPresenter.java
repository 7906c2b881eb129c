/*
 * Sends the workbench page's requests through ShopMainProvider and passes each successful reply to
 * the matching ShopMainContract.View method. Every request is composed with
 * RxScheduler.inIoMainLoading, with a loading flag that is either the caller's or false, and is
 * handed to addTask. Only the four requests the page's pull-down fires add
 * doFinally(dismissLoading). The sub-region and base-layer requests have no doFinally, so they
 * never touch the spinner.
 */
package com.welvitor.android.shop.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.http.provider.ShopMainProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MainShowInfo;
import com.selvizo.common.model.response.ShopMainMenu;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.welvitor.android.shop.contract.ShopMainContract;

import java.util.List;
import java.util.Map;

/**
 * The workbench's requests: the menu of the staff's role, the staff's regions and a region's
 * sub-regions, the top notices, the counters and the map's base layers. Each reply, or its
 * failure, also ends the page's refresh (dismissLoading).
 */
public class ShopMainPresenter extends BasePresenter<ShopMainContract.View> implements ShopMainContract.Presenter {

    /**
     * Filled by ARouter's injection in the constructor and null until then.
     */
    @Autowired
    ShopMainProvider mShopMainProvider;

    public ShopMainPresenter() {
        // This must run before any request, because each request dereferences mShopMainProvider.
        ARouter.getInstance().inject(this);
    }

    /**
     * The server picks the menu by the signed-in staff's role; the main page asks with false.
     */
    @Override
    public void qryMenuByRole(boolean isPersonalCenter) {
        // doFinally runs dismissLoading after success, error or disposal alike, so the spinner
        // stops even when the request fails.
        addTask(mShopMainProvider.qryMenuByRole()
                .compose(RxScheduler.<ShopMainMenu>inIoMainLoading(getContext(), false))
                .doFinally(this::dismissLoading)
                .subscribe(new BaseConsumer2<ShopMainMenu>() {
                    // Runs only on success. A failure goes to RxThrowableConsumer, and the view's
                    // menu is left as it was.
                    @Override
                    public void acceptIn(ShopMainMenu data) {
                        getMvpView().qryMenuByRole(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qryRegionByStaff(boolean isShowLoading) {
        // The caller's isShowLoading goes to inIoMainLoading; the main page passes false.
        addTask(mShopMainProvider.qryRegionByStaff()
                .compose(RxScheduler.<StaffData>inIoMainLoading(getContext(), isShowLoading))
                .doFinally(this::dismissLoading)
                .subscribe(new BaseConsumer2<StaffData>() {
                    @Override
                    public void acceptIn(StaffData data) {
                        getMvpView().qryRegionByStaff(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void qrySubRegionByRegionId(String regionId) {
        // There is no doFinally here, because this reply feeds the region dialog rather than the
        // refresh.
        addTask(mShopMainProvider.qrySubRegionByRegionId(regionId)
                .compose(RxScheduler.<StaffData>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<StaffData>() {
                    @Override
                    public void acceptIn(StaffData data) {
                        getMvpView().qrySubRegionByRegionId(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void queryNoticeForTop(boolean isShowLoading) {
        addTask(mShopMainProvider.queryNoticeForTop()
                .compose(RxScheduler.<List<MainShowInfo>>inIoMainLoading(getContext(), isShowLoading))
                .doFinally(this::dismissLoading)
                .subscribe(new BaseConsumer2<List<MainShowInfo>>() {
                    @Override
                    public void acceptIn(List<MainShowInfo> data) {
                        getMvpView().showNoticeTop(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getBaseLayerList(Map<String, String> params) {
        // The params map goes to the provider exactly as the page built it: isDesign and, when a
        // staff item is stored, regionId.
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
    public void qryCntInfo(boolean isShowLoading) {
        addTask(mShopMainProvider.qryCntInfo()
                .compose(RxScheduler.<MainShowInfo>inIoMainLoading(getContext(), isShowLoading))
                .doFinally(this::dismissLoading)
                .subscribe(new BaseConsumer2<MainShowInfo>() {
                    @Override
                    public void acceptIn(MainShowInfo data) {
                        getMvpView().showCntInfo(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * The page may be gone when a late reply arrives.
     */
    private void dismissLoading() {
        if (getMvpView() != null) {
            getMvpView().dismissLoading();
        }
    }
}
