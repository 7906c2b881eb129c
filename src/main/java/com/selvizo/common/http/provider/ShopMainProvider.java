/*
 * ARouter service for main-page data: the logged-in user's role menu, work order and alarm counts,
 * pinned notices, permitted regions and their subregions, and GIS base layers, each emitted as a
 * Flowable of BaseResponse.
 */
package com.selvizo.common.http.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MainShowInfo;
import com.selvizo.common.model.response.ShopMainMenu;
import com.selvizo.common.model.response.StaffData;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * getBaseLayerList has the same signature as the one in GisMainProvider, and
 * qrySubRegionByRegionId has the same signature as the one in ShopSortProvider. qryCntInfo emits a
 * single MainShowInfo, while queryNoticeForTop emits a list of them.
 */
public interface ShopMainProvider extends IProvider {

    /**
     * 查询登录用户所属的角色
     */
    Flowable<BaseResponse<ShopMainMenu>> qryMenuByRole();

    /**
     * 工单数、告警信息统计
     */
    Flowable<BaseResponse<MainShowInfo>> qryCntInfo();

    /**
     * 查询置顶公告
     */
    Flowable<BaseResponse<List<MainShowInfo>>> queryNoticeForTop();

    /**
     * 查询登录用户所属的权限地区
     */
    Flowable<BaseResponse<StaffData>> qryRegionByStaff();

    /**
     * 根据地市Id查询下级地区Id
     */
    Flowable<BaseResponse<StaffData>> qrySubRegionByRegionId(String regionId);

    /**
     * 获取GIS基础数据（地图资源）
     */
    Flowable<BaseResponse<GisResData>> getBaseLayerList(Map<String, String> paramsMap);

}
