/*
 * Runs the workbench home page as the view side of ShopMainPresenter. initViews sets up the fixed
 * banner, the four-column work grid and the stored city. initData and each pull-down then call
 * loadData, which fires the presenter's requests, and the presenter calls back into the view
 * methods below to fill the grid, the notices and the counters. The working region is shared
 * through ShopConfig: both the region picker and the first qryRegionByStaff reply store it through
 * chooseRegion, and the base-layer request takes its region id from there. The picker's builder
 * stays in a field so that sub-region replies can reach the open dialog.
 */
package com.welvitor.android.shop.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.MainMenuItem;
import com.selvizo.common.model.response.MainShowInfo;
import com.selvizo.common.model.response.ShopMainMenu;
import com.selvizo.common.model.response.StaffData;
import com.selvizo.common.model.response.StaffItemBean;
import com.selvizo.common.qrcode.QrCodeUtil;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.view.CircularProgressView;
import com.selvizo.common.ui.view.transformerslayout.TransformersLayout;
import com.selvizo.common.utils.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.welvitor.android.R;
import com.welvitor.android.R2;
import com.welvitor.android.shop.adapter.ShopMainItemAdapter;
import com.welvitor.android.shop.contract.ShopMainContract;
import com.welvitor.android.shop.dialog.SelectRegionDialog;
import com.welvitor.android.shop.presenter.ShopMainPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 工作台首页: banner, the working city (a region picker), scan, search, the work list of the staff's
 * role, the counters of work orders and alarms with the share done, and the two top notices.
 * Pulling down loads it all again.
 */
@Route(path = RouterPath.Shop.FRAGMENT_MAIN)
public class ShopMainFragment extends BaseFragment<ShopMainContract.View, ShopMainContract.Presenter> implements ShopMainContract.View {

    @BindView(R2.id.refreshView)
    SwipeRefreshLayout refreshView;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.main_banner)
    Banner mainBanner;
    @BindView(R2.id.city_tv)
    TextView cityTv;
    @BindView(R2.id.scan_iv)
    ImageView scanIv;
    @BindView(R2.id.ivSearch)
    RadiusLinearLayout ivSearch;
    @BindView(R2.id.search_tv)
    TextView searchTv;
    @BindView(R2.id.work_recyclerView)
    RecyclerView workRecyclerView;
    @BindView(R2.id.circularProgressView)
    CircularProgressView circularProgressView;
    @BindView(R2.id.tvProgress)
    TextView tvProgress;
    /**
     * Order counters, filled by showCntInfo: tv11 is the total, tv12 those done and tv13 those
     * overdue.
     */
    @BindView(R2.id.tv11)
    TextView tv11;
    @BindView(R2.id.tv12)
    TextView tv12;
    @BindView(R2.id.tv13)
    TextView tv13;
    /**
     * Alarm counters: tv21 is the total, tv22 those done and tv23 those still open.
     */
    @BindView(R2.id.tv21)
    TextView tv21;
    @BindView(R2.id.tv22)
    TextView tv22;
    @BindView(R2.id.tv23)
    TextView tv23;
    /**
     * Hidden whenever showCntInfo gets no counters.
     */
    @BindView(R2.id.layoutAnalysic)
    View layoutAnalysic;
    @BindView(R2.id.transformersLayout)
    TransformersLayout transformersLayout;
    @BindView(R2.id.tvNotice1)
    TextView tvNotice1;
    @BindView(R2.id.tipNotice1)
    View tipNotice1;
    @BindView(R2.id.tvNotice2)
    TextView tvNotice2;
    @BindView(R2.id.tipNotice2)
    View tipNotice2;
    /**
     * Holds both notices. It is hidden when the notice list is empty, and a tap anywhere on it
     * opens the notice page.
     */
    @BindView(R2.id.layoutNotice)
    View layoutNotice;

    /**
     * Starts with an empty list in initViews, and each menu reply replaces its whole contents.
     */
    private ShopMainItemAdapter mWorkAdapter;

    /**
     * The builder of the dialog opened last, or null before the first open.
     * qrySubRegionByRegionId(StaffData) hands sub-region replies to it, and each open replaces it,
     * so a late reply lands in the newest dialog.
     */
    protected SelectRegionDialog.Builder builder;

    @Override
    protected ShopMainContract.Presenter initPresenter() {
        return new ShopMainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_shop_main;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        List<Integer> banners = Arrays.asList(R.drawable.main_bg_shop_banner1, R.drawable.main_bg_shop_banner2);
        // Only two local drawables are shown, and the lifecycle observer ties the banner to this
        // fragment's lifecycle.
        mainBanner.setAdapter(new BannerImageAdapter<Integer>(banners) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                GlideUtil.loadImage(data, holder.imageView);
            }
        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext()));

        workRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // The grid sits inside the NestedScrollView, so scrolling is left to the outer scroll
        // view.
        workRecyclerView.setNestedScrollingEnabled(false);
        mWorkAdapter = new ShopMainItemAdapter(new ArrayList<>());
        workRecyclerView.setAdapter(mWorkAdapter);
        // Shows the stored city at once, before any region reply arrives.
        showCity();
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * All requests run at once with no loading dialog. The presenter ends the pull-down spinner
     * when any of the first four finishes, so the spinner stops at the first of them to end. The
     * base-layer request uses whatever region is already stored; with none stored, it goes without
     * regionId and is sent again once qryRegionByStaff picks a region.
     */
    private void loadData() {
        getPresenter().qryRegionByStaff(false);
        getPresenter().qryMenuByRole(false);
        getPresenter().qryCntInfo(false);
        getPresenter().queryNoticeForTop(false);
        getBaseLayerList();
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshListener(this::loadData);
        // throttleFirst lets the first tap in each second through and drops the rest, so a quick
        // double tap opens one dialog or one page.
        RxView.clicks(cityTv)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((o) -> showCityChooseDialog());
        RxView.clicks(scanIv)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((o) -> QrCodeUtil.start(mActivity, s -> ShopUtils.goScanResult(s)));
        RxView.clicks(ivSearch)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((o) -> ShopUtils.goResManager());
        RxView.clicks(layoutNotice)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe((o) -> ShopUtils.goNotice());
    }

    private void showCity() {
        StaffItemBean itemBean = ShopConfig.getStaffItemBean();
        // The city text stays as laid out until a staff item has been stored.
        if (itemBean != null) {
            cityTv.setText(itemBean.getRegion_name());
        }
    }

    /**
     * Keeps the chosen region (ShopConfig, SpUtils "StaffItem"), shows it and loads its base
     * layers.
     */
    private void chooseRegion(StaffItemBean itemBean) {
        // The region is stored first, because getBaseLayerList below takes its region id from
        // ShopConfig.
        ShopConfig.setChooseStaffItemBean(itemBean);
        cityTv.setText(itemBean.getRegion_name());
        getBaseLayerList();
    }

    private void showCityChooseDialog() {
        // Tapping outside doesn't close the picker. Its listener passes sub-region lookups to the
        // presenter and hands the final pick to chooseRegion.
        builder = new SelectRegionDialog.Builder(getContext()).setCanceledOnTouchOutside(false).setSelectRegionListener(new SelectRegionDialog.SelectRegionListener() {
            @Override
            public void qrySubRegionByRegionId(String regionId) {
                getPresenter().qrySubRegionByRegionId(regionId);
            }

            @Override
            public void onSelected(StaffItemBean itemBean) {
                chooseRegion(itemBean);
            }
        });
        builder.show();
    }

    private void getBaseLayerList() {
        // isDesign is always "0". regionId is added only when a staff item is stored; before the
        // first region reply, for example, the map holds isDesign alone.
        Map<String, String> map = new HashMap<>(2);
        map.put("isDesign", "0");
        if (ShopConfig.getStaffItemBean() != null) {
            map.put("regionId", ShopConfig.getStaffItemBean().getChooseRegion_id());
        }
        getPresenter().getBaseLayerList(map);
    }

    /**
     * Ends the pull-to-refresh; the views are gone when the page closes first.
     */
    @Override
    public void dismissLoading() {
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    @Override
    public void qryMenuByRole(ShopMainMenu response) {
        // A null reply or a null list clears the grid rather than keeping the old menu.
        List<MainMenuItem> items = response == null ? null : response.getDataList();
        mWorkAdapter.setNewData(items == null ? new ArrayList<>() : items);
    }

    /**
     * With no region chosen yet, the first of the staff's regions becomes the working city.
     */
    @Override
    public void qryRegionByStaff(StaffData response) {
        // A stored region, such as one picked in the dialog, is kept on every refresh. An empty or
        // missing list leaves the city unset.
        if (ShopConfig.getStaffItemBean() != null || response == null
                || response.getDataList() == null || response.getDataList().isEmpty()) {
            return;
        }
        chooseRegion(response.getDataList().get(0));
    }

    @Override
    public void qrySubRegionByRegionId(StaffData response) {
        // Replies that arrive before any dialog has been opened are dropped.
        if (builder == null) return;
        builder.setSubRegion(response);
    }

    @Override
    public void showNoticeTop(List<MainShowInfo> list) {
        // Only the first two notices are shown. With one notice the block shows and the second
        // slot hides; with none, the whole block hides.
        int count = list == null ? 0 : list.size();
        layoutNotice.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        showNotice(tvNotice1, tipNotice1, count > 0 ? list.get(0) : null);
        showNotice(tvNotice2, tipNotice2, count > 1 ? list.get(1) : null);
    }

    private void showNotice(TextView tvNotice, View tipNotice, MainShowInfo notice) {
        int visibility = notice == null ? View.GONE : View.VISIBLE;
        tvNotice.setVisibility(visibility);
        tipNotice.setVisibility(visibility);
        tvNotice.setText(notice == null ? "" : notice.getTitle());
    }

    /**
     * Kept where the map screens read it (GisMainProvider.getBaseLayerList).
     */
    @Override
    public void getBaseLayerList(GisResData response) {
        ShopConfig.gisResData = response;
    }

    /**
     * The ring shows the share of the work orders done, e.g. 3 of 4 is 75%.
     */
    @Override
    public void showCntInfo(MainShowInfo info) {
        if (info == null) {
            layoutAnalysic.setVisibility(View.GONE);
            return;
        }
        layoutAnalysic.setVisibility(View.VISIBLE);
        tv11.setText(String.valueOf(info.getOrderCnt()));
        tv12.setText(String.valueOf(info.getOrderDoneCnt()));
        tv13.setText(String.valueOf(info.getOrderOverdueCnt()));
        tv21.setText(String.valueOf(info.getAlarmCnt()));
        tv22.setText(String.valueOf(info.getAlarmDoneCnt()));
        tv23.setText(String.valueOf(info.getAlarmOpenCnt()));
        // Integer division rounds down, and a zero total gives 0 instead of dividing by zero; for
        // example, 2 done of 3 is 200 / 3 = 66%.
        int progress = info.getOrderCnt() == 0 ? 0 : info.getOrderDoneCnt() * 100 / info.getOrderCnt();
        circularProgressView.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
