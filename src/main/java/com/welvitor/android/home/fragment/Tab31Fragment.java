/*
 * A list fragment reached through the router path FRAGMENT_TAB_31: its refreshable base class
 * drives the list, while this class supplies the presenter, the page layout and the row layout.
 * During initData it fills the first page with two fixed rows, and dismissLoading ends loading by
 * passing on to finishLoading.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.ui.base.fragment.BaseRefreshFragment;
import com.welvitor.android.R;
import com.welvitor.android.home.contract.Tab31Contract;
import com.welvitor.android.home.presenter.Tab31Presenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.Main.FRAGMENT_TAB_31)
public class Tab31Fragment extends BaseRefreshFragment<String, Tab31Contract.View, Tab31Contract.Presenter> implements Tab31Contract.View {

    /**
     * Each fragment instance gets its own new presenter.
     */
    @Override
    protected Tab31Contract.Presenter initPresenter() {
        return new Tab31Presenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_tab31;
    }

    @Override
    protected int getCellLayout() {
        return R.layout.main_item_tab31;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setCellData(BaseViewHolder helper, String item) {

    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is set up before setPageData so the rows have an adapter to go into.
        initAdapter();

        // TODO 测试数据
        List<String> list = new ArrayList<>();
        list.add("111");
        list.add("111");
        setPageData(list);
    }

    @Override
    public void showList(List<String> newsBeans) {

    }

    @Override
    public void dismissLoading() {
        finishLoading();
    }

}
