/*
 * Forwards menu, sub-region, staff menu and watermark configuration requests for callers found
 * through ARouter at RouterPath.Provider.SHOP_SORT to ServiceShopSort, returning each Flowable as
 * the service gives it.
 */
package com.selvizo.common.http.provider.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;

import com.selvizo.common.http.provider.ShopSortProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.http.retrofit.RetrofitManager;
import com.selvizo.common.http.service.ServiceShopSort;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.StaffData;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

@Route(path = RouterPath.Provider.SHOP_SORT)
public class ShopSortProviderImpl implements ShopSortProvider {

    private ServiceShopSort getApi() {
        return RetrofitManager.getRetrofitClient().create(ServiceShopSort.class);
    }

    @Override
    public void init(Context context) {
    }

    /**
     * The provider name qryMenuList maps to the service method queryMenuList; mid is passed
     * through unchanged.
     */
    @Override
    public Flowable<BaseResponse<List<SortItemBean>>> qryMenuList(String mid) {
        return getApi().queryMenuList(mid);
    }

    @Override
    public Flowable<BaseResponse<StaffData>> qrySubRegionByRegionId(String regionId) {
        return getApi().qrySubRegionByRegionId(regionId);
    }

    /**
     * The two RequestBody methods leave encoding to the caller, who must build a body in the form
     * ServiceShopSort expects; both answer with the general PcResponseBean.
     */
    @Override
    public Flowable<BaseResponse<PcResponseBean>> queryMenuByStaffId(RequestBody params) {
        return getApi().queryMenuByStaffId(params);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> queryWatermarkConfig(RequestBody params) {
        return getApi().queryWatermarkConfig(params);
    }

}
