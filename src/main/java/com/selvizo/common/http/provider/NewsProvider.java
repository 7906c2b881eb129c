/*
 * ARouter service for news: one call fetches news items for a latitude and longitude passed as
 * doubles, and another fetches the list of news types, both as BaseResponse Flowables.
 */
package com.selvizo.common.http.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.model.response.NewsType;

import io.reactivex.Flowable;

import java.util.List;

public interface NewsProvider extends IProvider {

    /**
     * 获取快讯列表
     * @param latitude 纬度
     * @param longitude 经度
     */
    Flowable<BaseResponse<List<NewsBean>>> getNewList(double latitude, double longitude);

    /**
     * 获取资讯类型数据
     */
    Flowable<BaseResponse<List<NewsType>>> getNewsType();
}
