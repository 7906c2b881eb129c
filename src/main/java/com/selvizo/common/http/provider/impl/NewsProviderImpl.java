/*
 * Serves news categories and a location-based news list to callers found through ARouter at
 * RouterPath.Provider.NEWS, delegating both to the ServiceNews Retrofit interface.
 */
package com.selvizo.common.http.provider.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;

import com.selvizo.common.http.provider.NewsProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.http.retrofit.RetrofitManager;
import com.selvizo.common.http.service.ServiceNews;
import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.model.response.NewsType;

import io.reactivex.Flowable;

import java.util.List;

@Route(path = RouterPath.Provider.NEWS)
public class NewsProviderImpl implements NewsProvider {

    private ServiceNews getApi() {
        return RetrofitManager.getRetrofitClient()
                .create(ServiceNews.class);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Flowable<BaseResponse<List<NewsType>>> getNewsType() {
        return getApi().getNewsType();
    }

    /**
     * Latitude first, as NewsProvider declares it; geNewList takes longitude first.
     */
    @Override
    public Flowable<BaseResponse<List<NewsBean>>> getNewList(double lat,double lng) {
        // For example, getNewList(31.2, 121.5) calls geNewList(121.5, 31.2); changing either
        // signature without keeping this swap would send the coordinates in the wrong order.
        return getApi().geNewList(lng,lat);
    }
}
