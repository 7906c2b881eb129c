/*
 * Shows a refreshable list of board notices on top of BaseRefreshActivity. initData sets the
 * title, builds the adapter and starts the first load. loadData then hands the page data to
 * setPageData after a short delay. Tapping any row opens the same fixed web page in the common web
 * view.
 */
package com.welvitor.android.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.os.Handler;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseRefreshActivity;
import com.welvitor.android.Datas;
import com.welvitor.android.R;
import com.welvitor.android.home.contract.BoardContract;
import com.welvitor.android.home.presenter.BoardPresenter;

import java.util.List;

/**
 * 公告消息
 */
@Route(path = RouterPath.Main.BOARD_MSG)
public class BoardMsgActivity extends BaseRefreshActivity<String, BoardContract.View, BoardContract.Presenter> implements BoardContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.main_main_activity_board_msg;
    }

    @Override
    protected BoardContract.Presenter initPresenter() {
        return new BoardPresenter();
    }

    @Override
    protected void initData() {
        initTitle("公告消息");
        initAdapter();
        autoGetData();
    }

    @Override
    protected void loadData() {
        // Delivers the list from Datas.getSimpleMockData() 800 ms later. The no-argument Handler
        // binds to the calling thread's looper, so this must run on a thread that has one, such as
        // the main thread.
        new Handler().postDelayed(() -> setPageData(Datas.getSimpleMockData()), 800);
    }

    @Override
    protected int getCellLayout() {
        return R.layout.main_item_board;
    }

    @Override
    protected void setCellData(BaseViewHolder vh, String data) {

    }

    @Override
    public void showList(List<String> newsBeans) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is not used, so every row leads to the same page.
        ActivityJumper.toCommonWebView("https://www.vendor.example/page272?article_id=808", true);
    }
}
