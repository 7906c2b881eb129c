/*
 * Issues the app shell's requests through three ARouter-injected providers. The watermark and
 * menu-permission requests build a JSON body through PcUtils and hand the reply to
 * PcUtils.keepData with a key, so their results never reach the view. The menu-category and
 * base-layer requests pass their replies to ShopContract.View. The quality-test request turns an
 * ExternalOpenEvent into a query map and navigates only on success. All but the quality-test
 * request pass false as the loading flag; that one uses the scheduler's one-argument form.
 */
package com.welvitor.android.shop.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.event.ExternalOpenEvent;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.http.provider.FlowProvider;
import com.selvizo.common.http.provider.ShopMainProvider;
import com.selvizo.common.http.provider.ShopSortProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.common.utils.PcUtils;
import com.welvitor.android.shop.contract.ShopContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The shell's requests: the staff's watermark settings and menu permissions (kept in SpUtils),
 * the menu categories, the map's base layers, and the quality-test work order of an external
 * open, after which the quality-testing page opens.
 */
public class ShopPresenter extends BasePresenter<ShopContract.View> implements ShopContract.Presenter {

    /**
     * All three providers are filled by the ARouter injection in the constructor and must be set
     * before any request is made.
     */
    @Autowired
    ShopSortProvider mShopSortProvider;
    @Autowired
    ShopMainProvider mShopMainProvider;
    @Autowired
    FlowProvider mFlowProvider;

    public ShopPresenter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public void queryWatermarkConfig(JSONObject param) {
        // A null param becomes an empty JSONObject before PcUtils.addBodyParam and getRequestBody
        // turn it into the request body.
        addTask(mShopSortProvider.queryWatermarkConfig(PcUtils.getRequestBody(PcUtils.addBodyParam(param == null ? new JSONObject() : param)))
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext(), false))
                .subscribe(PcUtils.keepData("watermark_config"), new RxThrowableConsumer()));
    }

    /**
     * The codes of the menus the staff may use, a JSON array, for ShopConfig.hasPermission.
     */
    @Override
    public void queryMenuByStaffId(JSONObject param) {
        // Builds the body the same way as queryWatermarkConfig, including the null-to-empty step,
        // and keeps the reply under "menu_permissions".
        addTask(mShopSortProvider.queryMenuByStaffId(PcUtils.getRequestBody(PcUtils.addBodyParam(param == null ? new JSONObject() : param)))
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext(), false))
                .subscribe(PcUtils.keepData("menu_permissions"), new RxThrowableConsumer()));
    }

    @Override
    public void queryMenuList(String configType) {
        // configType goes to the provider unchanged, and the list reaches the view only on
        // success.
        addTask(mShopSortProvider.qryMenuList(configType)
                .compose(RxScheduler.<List<SortItemBean>>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<List<SortItemBean>>() {
                    @Override
                    public void acceptIn(List<SortItemBean> data) {
                        getMvpView().queryMenuList(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getBaseLayerList(Map<String, String> params) {
        // Sends the same request as ShopMainPresenter's, but the reply goes to ShopContract.View.
        addTask(mShopMainProvider.getBaseLayerList(params)
                .compose(RxScheduler.<GisResData>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<GisResData>() {
                    @Override
                    public void acceptIn(GisResData data) {
                        getMvpView().getBaseLayerList(data);
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * Sends the order with the event's fields under the names the quality-testing page reads;
     * once the server has it, that page opens.
     */
    @Override
    public void createQualityTestWorkOrder(ExternalOpenEvent param) {
        // param must not be null, because each of its fields is read straight away.
        Map<String, String> map = new HashMap<>();
        map.put("resId", param.getResId());
        map.put("resTypeID", param.getResTypeID());
        map.put("systemCode", param.getSystemCode());
        map.put("scenarioCode", param.getScenarioCode());
        map.put("staffNO", param.getStaffNO());
        map.put("flNO", param.getFlNO());
        map.put("flName", param.getFlName());
        map.put("area", param.getArea());
        map.put("specailtyID", param.getSpecailtyID());
        // Retrofit refuses a null query value: a field the event lacks is left out.
        map.values().removeIf(value -> value == null);
        // Uses the one-argument form of inIoMainLoading, while the other requests here pass false.
        addTask(mFlowProvider.createQualityTestWorkOrder(map)
                .compose(RxScheduler.<String>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<String>() {
                    @Override
                    public void acceptIn(String data) {
                        // The server's reply string is ignored, and the quality-testing page
                        // receives the original event. On failure the page doesn't open.
                        ShopUtils.goQualityTesting(param);
                    }
                }, new RxThrowableConsumer()));
    }
}
