/*
 * Declares the sort screen's presenter and view. Menu lists by config type, base layers by
 * parameter map and sub-regions by region id are each requested on the presenter and delivered to
 * the view method of the same name.
 */
package com.welvitor.android.shop.contract;

import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;
import java.util.Map;

public class ShopSortContract {
    public interface Presenter extends IBasePresenter<ShopSortContract.View> {


        void queryMenuList(String configType);

        void getBaseLayerList(Map<String, String> params);

        void qrySubRegionByRegionId(String regionId);

    }

    public interface View extends IBaseView {

        void queryMenuList(List<SortItemBean> list);

        void getBaseLayerList(GisResData response);

        void qrySubRegionByRegionId(StaffData response);

    }
}
