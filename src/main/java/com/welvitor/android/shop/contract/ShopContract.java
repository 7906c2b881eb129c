/*
 * Pairs a presenter interface with the view it drives: the presenter starts watermark, menu,
 * base-layer and work-order requests, and the view receives the menu list and base-layer results.
 */
package com.welvitor.android.shop.contract;

import com.selvizo.common.event.ExternalOpenEvent;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopContract {
    public interface Presenter extends IBasePresenter<View> {
        void queryWatermarkConfig(JSONObject param);
        void queryMenuByStaffId(JSONObject param);

        void queryMenuList(String configType);

        void getBaseLayerList(Map<String, String> params);

        /**
         * Takes the external open event itself as its argument; the view declares no callback for
         * this request.
         */
        void createQualityTestWorkOrder(ExternalOpenEvent param);
    }

    public interface View extends IBaseView {

        void queryMenuList(List<SortItemBean> list);

        void getBaseLayerList(GisResData response);
    }
}
