/*
 * Defines the presenter and view for the shop main screen. Each presenter query, for role menus,
 * staff regions, sub-regions, top notices, base layers or counts, has a view method that receives
 * its response, and the view also has dismissLoading.
 */
package com.welvitor.android.shop.contract;

import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MainShowInfo;
import com.selvizo.common.model.response.ShopMainMenu;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;
import java.util.Map;

public class ShopMainContract {
    public interface Presenter extends IBasePresenter<ShopMainContract.View> {
        /**
         * 查询角色下菜单
         */
        void qryMenuByRole(boolean isPersonalCenter);

        /**
         * 按员工查询地市与区域级联信息
         */
        void qryRegionByStaff(boolean isShowLoading);

        void qrySubRegionByRegionId(String regionId);

        void queryNoticeForTop(boolean isShowLoading);

        void getBaseLayerList(Map<String, String> params);

        void qryCntInfo(boolean isShowLoading);
    }

    public interface View extends IBaseView {
        void dismissLoading();

        void qryMenuByRole(ShopMainMenu response);

        void qryRegionByStaff(StaffData response);

        void qrySubRegionByRegionId(StaffData response);

        void showNoticeTop(List<MainShowInfo> list);

        void getBaseLayerList(GisResData response);

        void showCntInfo(MainShowInfo mainShowInfo);
    }
}
