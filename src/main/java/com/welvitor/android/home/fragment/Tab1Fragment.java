/*
 * Sets up the first home tab. initData attaches three RecyclerViews (a four-column function grid,
 * a horizontally snapping news strip with a line indicator and a two-column product grid) plus a
 * two-tab pager of list fragments, and initListener wires their clicks. initListener dereferences
 * the adapters that initData creates, so initData has to run first. Function cells open the shop,
 * the search, scan, board and more-products views react through one-second throttled click
 * streams, and pull-to-refresh only shows its spinner for two seconds.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.selvizo.common.gis.ShopUtils;
import com.selvizo.common.qrcode.QrCodeUtil;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.adapter.TabLayoutAdapter;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.view.SlidingTabLayout;
import com.selvizo.common.view.ViewPagerForScrollView;
import com.jakewharton.rxbinding2.view.RxView;
import com.welvitor.android.R;
import com.welvitor.android.R2;
import com.welvitor.android.home.adapter.HomeFunctionAdapter;
import com.welvitor.android.home.adapter.HomeHotProductAdapter;
import com.welvitor.android.home.adapter.HomeNewsAdapter;
import com.welvitor.android.util.LinePagerIndicatorDecoration;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.Main.FRAGMENT_TAB_1)
public class Tab1Fragment extends BaseFragment {
    @BindView(R2.id.recyclerFunction)
    RecyclerView mRecyclerFunction;

    @BindView(R2.id.recyclerNews)
    RecyclerView mRecyclerNews;

    @BindView(R2.id.recyclerHotProduct)
    RecyclerView mRecyclerHotProduct;

    @BindView(R2.id.tablayout)
    SlidingTabLayout mTabLayout;

    @BindView(R2.id.viewpager)
    ViewPagerForScrollView mViewPager;


    @BindView(R2.id.ivScan)
    View ivScan;

    @BindView(R2.id.ivSearch)
    View ivSearch;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R2.id.layoutBoard)
    View layoutBoard;

    @BindView(R2.id.tvProductMore)
    View tvProductMore;

    private HomeFunctionAdapter mAdapterFunction;

    private HomeNewsAdapter mAdapterNews;

    private HomeHotProductAdapter mAdapterHotProduct;


    @Override
    protected int getLayoutId() {

        return R.layout.main_fragment_tab1;
    }

    @Override
    protected void initData() {
        mRecyclerFunction.setLayoutManager(new GridLayoutManager(mContext, 4));
        mRecyclerFunction.setAdapter(mAdapterFunction = new HomeFunctionAdapter());
        LinearLayoutManager scrollLayoutManager = new LinearLayoutManager(mContext);
        scrollLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerNews.setLayoutManager(scrollLayoutManager);
        mRecyclerNews.setAdapter(mAdapterNews = new HomeNewsAdapter());
        // Snaps the horizontal news strip so that one item settles in view after each fling
        // instead of stopping mid-item.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerNews);
        mRecyclerNews.addItemDecoration(new LinePagerIndicatorDecoration());
        mRecyclerHotProduct.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerHotProduct.setAdapter(mAdapterHotProduct = new HomeHotProductAdapter());

        // Kept in the same order as arrTitles, which is passed to TabLayoutAdapter together with
        // this list.
        mFragments.add(ActivityJumper.getFragmentHomeListL());
        mFragments.add(ActivityJumper.getFragmentHomeListR());
        String[] arrTitles = new String[]{"展会活动", "精彩视频"};
        // With only two pages, a limit of 1 keeps the neighbouring page alive, so both list
        // fragments stay created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(1);
        TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(getChildFragmentManager(),
                arrTitles, mFragments);
        mViewPager.setAdapter(tabLayoutAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }



    @Override
    protected void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // No data is reloaded; the spinner is simply turned off after 2000 ms.
            new Handler().postDelayed(() -> mSwipeRefreshLayout.setRefreshing(false), 2000);
        });
        // Every function cell opens the shop, whichever one was tapped.
        mAdapterFunction.setOnItemClickListener((adapter, view, i) -> {
                    ActivityJumper.toShop();
                }
        );
        mAdapterHotProduct.setOnItemClickListener((adapter, view, i) -> {
        });
        mAdapterNews.setOnItemClickListener((adapter, view, i) -> {
        });

        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot fire twice.
        RxView.clicks(ivSearch).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ToastUtil.show("search");
        });
        RxView.clicks(ivScan).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // When the scanner returns, the scanned text is handed to ShopUtils.goScanResult.
            QrCodeUtil.start(mActivity, s -> ShopUtils.goScanResult(s));
        });
        RxView.clicks(layoutBoard).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ActivityJumper.toBoardList();
        });
        RxView.clicks(tvProductMore).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ActivityJumper.toConferenceMall();
        });
    }

    /**
     * Initialised at construction, so it exists before initData adds the two tab fragments.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    @Override
    protected IBasePresenter initPresenter() {

        // No presenter is created; this tab works from its adapters and listeners.
        return null;
    }
}
