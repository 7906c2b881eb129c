/*
 * ARouter service for device sorting: RequestBody queries for the work orders a staff member may
 * see and for watermark settings, plus menu lookup by parent id and subregion lookup by region id.
 */
package com.selvizo.common.http.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.StaffData;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * queryMenuByStaffId and queryWatermarkConfig both emit the shared PcResponseBean shape, so the
 * caller picks the fields it needs from it.
 */
public interface ShopSortProvider extends IProvider {

    /**
     * 设备分拣首页或搜索框，根据员工查询可以查看的工单列表
     */
    Flowable<BaseResponse<PcResponseBean>> queryMenuByStaffId(RequestBody params);

    /**
     * 查询水印配置项
     */
    Flowable<BaseResponse<PcResponseBean>> queryWatermarkConfig(RequestBody params);

    /**
     * 根据父级Id查询菜单列表
     */
    Flowable<BaseResponse<List<SortItemBean>>> qryMenuList(String menuId);

    /**
     * 根据地市Id查询下级地区Id
     */
    Flowable<BaseResponse<StaffData>> qrySubRegionByRegionId(String regionId);

}
