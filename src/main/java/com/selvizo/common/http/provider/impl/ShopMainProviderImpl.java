/*
 * Forwards menu, staff region, count, notice, sub-region and base layer requests for callers found
 * through ARouter at RouterPath.Provider.SHOP_MAIN to ServiceShopMain, returning each Flowable
 * unchanged. No state is held between calls, so they may be made in any order.
 */
package com.selvizo.common.http.provider.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;

import com.selvizo.common.http.provider.ShopMainProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.http.retrofit.RetrofitManager;
import com.selvizo.common.http.service.ServiceShopMain;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MainShowInfo;
import com.selvizo.common.model.response.ShopMainMenu;
import com.selvizo.common.model.response.StaffData;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

@Route(path = RouterPath.Provider.SHOP_MAIN)
public class ShopMainProviderImpl implements ShopMainProvider {

    /**
     * Looks up the client from RetrofitManager on each call, so this class never keeps a service
     * instance across requests.
     */
    private ServiceShopMain getApi() {
        return RetrofitManager.getRetrofitClient().create(ServiceShopMain.class);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public Flowable<BaseResponse<ShopMainMenu>> qryMenuByRole() {
        return getApi().qryMenuByRole();
    }

    @Override
    public Flowable<BaseResponse<StaffData>> qryRegionByStaff() {
        return getApi().qryRegionByStaff();
    }

    @Override
    public Flowable<BaseResponse<MainShowInfo>> qryCntInfo() {
        return getApi().qryCntInfo();
    }

    @Override
    public Flowable<BaseResponse<List<MainShowInfo>>> queryNoticeForTop() {
        return getApi().queryNoticeForTop();
    }

    /**
     * The region id goes through as a bare string; null or empty values are not checked here.
     */
    @Override
    public Flowable<BaseResponse<StaffData>> qrySubRegionByRegionId(String regionId) {
        return getApi().qrySubRegionByRegionId(regionId);
    }

    @Override
    public Flowable<BaseResponse<GisResData>> getBaseLayerList(Map<String, String> params) {
        return getApi().getBaseLayerList(params);
    }
}
