/*
 * getNewsList reads the JSON saved under "location", parses it to a LocationBean and requests the
 * news for its latitude and longitude. Any page after the first is answered at once with an empty
 * list, without a request. A successful answer goes to showNewsList. A handlemsg answer or a
 * thrown error only closes the loading.
 */
package com.welvitor.android.home.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.http.provider.NewsProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.LocationBean;
import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.common.utils.JsonUtil;
import com.selvizo.common.utils.SpUtils;
import com.welvitor.android.home.contract.Tab2BodyContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list of the user's last known position (the "location" kept in SpUtils; none gives
 * 0, 0). The server sends the whole list at once: it is page 1, and later pages are empty.
 */
public class Tab2BodyPresenter extends BasePresenter<Tab2BodyContract.View> implements Tab2BodyContract.Presenter {

    @Autowired
    NewsProvider mNewsProvider;

    public Tab2BodyPresenter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public void getNewsList(int page) {
        // Page 2 or later gets an empty list at once and no request, so paging stops after page 1.
        if (page > 1) {
            getMvpView().showNewsList(new ArrayList<>());
            return;
        }
        // These defaults stand when nothing is stored or the stored text does not parse; the
        // request then goes out with latitude 0 and longitude 0.
        double latitude = 0;
        double longitude = 0;
        String location = SpUtils.decodeString("location");
        if (!TextUtils.isEmpty(location)) {
            LocationBean locationBean = JsonUtil.fromJson(location, LocationBean.class);
            // A null result from fromJson keeps both coordinates at 0 rather than failing.
            if (locationBean != null) {
                latitude = locationBean.getLat();
                longitude = locationBean.getLon();
            }
        }
        // The false flag is passed to the transform in the same way as in the news-type request.
        addTask(mNewsProvider.getNewList(latitude, longitude)
                .compose(RxScheduler.<List<NewsBean>>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<List<NewsBean>>() {
                    @Override
                    public void acceptIn(List<NewsBean> data) {
                        getMvpView().showNewsList(data);
                    }

                    @Override
                    public void handlemsg(int code, String s, List<NewsBean> data) {
                        super.handlemsg(code, s, data);
                        // On this path the view receives no list, so the loading is closed here
                        // after the base handling has run.
                        getMvpView().dismissLoading();
                    }
                }, new RxThrowableConsumer() {
                    @Override
                    public void acceptIn(int code, String errorMsg) {
                        super.acceptIn(code, errorMsg);
                        // A thrown error also leaves the view without a list, so it gets the same
                        // dismissLoading as the handlemsg path.
                        getMvpView().dismissLoading();
                    }
                }));
    }
}
