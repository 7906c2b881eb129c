/*
 * Shows a paged, refreshable news list backed by Tab2BodyPresenter. loadData asks the presenter
 * for currentPage, and the presenter answers through showNewsList, which passes the page to
 * setPageData, and through dismissLoading, which ends loading. Rows come from Tab2NewsListAdapter,
 * and tapping one opens its display URL in the common web view.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.model.response.NewsBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.fragment.BaseRefreshFragment;
import com.welvitor.android.R;
import com.welvitor.android.home.adapter.Tab2NewsListAdapter;
import com.welvitor.android.home.contract.Tab2BodyContract;
import com.welvitor.android.home.presenter.Tab2BodyPresenter;

import java.util.List;

@Route(path = RouterPath.Main.FRAGMENT_TAB_2_BODY)
public class Tab2BodyFragment extends BaseRefreshFragment<NewsBean, Tab2BodyContract.View, Tab2BodyContract.Presenter> implements Tab2BodyContract.View {
    @Override
    protected Tab2BodyContract.Presenter initPresenter() {
        return new Tab2BodyPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_refresh_recyclerview;
    }

    @Override
    protected void initData() {
        // super.initData runs before the adapter is set up and the first load is triggered.
        super.initData();
        initAdapter();
        autoGetData();
    }

    @Override
    protected void loadData() {
        getPresenter().getNewsList(currentPage);
    }

    @Override
    public void dismissLoading() {
        finishLoading();
    }

    @Override
    public void showNewsList(List<NewsBean> list) {
        setPageData(list);
    }


    @Override
    protected int getCellLayout() {
        // Returns 0, and setCellData is left empty, while customAdapter returns a
        // Tab2NewsListAdapter.
        return 0;
    }

    @Override
    protected void setCellData(BaseViewHolder viewHolder, NewsBean item) {

    }

    @Override
    protected BaseQuickAdapter customAdapter() {
        return new Tab2NewsListAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped item from mAdapter by position, so this relies on the adapter holding
        // NewsBean items.
        ActivityJumper.toCommonWebView(mAdapter.getItem(position).getDisplayUrl(),true);
    }
}
