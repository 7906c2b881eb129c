/*
 * List screen built on a RecyclerView with a BaseQuickAdapter and an optional SwipeRefreshLayout.
 * A subclass calls initAdapter once its view exists and then autoGetData. Pull-to-refresh resets
 * currentPage to 1 and load-more increments it; both call loadData, which fetches currentPage.
 * loadData reports back through setPageData, or netCompleted when there is nothing to page. The
 * refresh and load-more switches are read once, in the constructor.
 */
package com.selvizo.common.ui.base.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selvizo.common.R;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;
import com.selvizo.common.utils.ToastUtil;

import java.util.List;

/**
 * Description: 用recyclerview展示的列表界面
 */
public abstract class BaseRefreshFragment<CELL, V extends IBaseView, P extends IBasePresenter<V>>
        extends BaseFragment<V, P> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    protected int currentPage = 1;
    private final boolean canRefresh;
    private final boolean canLoadMore;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected BaseQuickAdapter<CELL, BaseViewHolder> mAdapter;

    /**
     * These overridable methods run during construction, before subclass fields are set, so
     * overrides must return constants.
     */
    public BaseRefreshFragment() {
        canRefresh = setCanRefresh();
        canLoadMore = setCanLoadMore();
    }

    protected void initThisView() {

        try {
            // This needs mBaseview from onCreateView; if the lookup throws, a toast is shown and
            // mRecyclerView stays unset.
            mRecyclerView = mBaseview.findViewById(R.id.recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("recyclerView not found");
        }

        try {
            // When refresh is off the layout is never looked up and stays null, so autoGetData and
            // finishLoading skip it.
            if (canRefresh) {
                mSwipeRefreshLayout = mBaseview.findViewById(R.id.swipeRefreshLayout);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setOnRefreshListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否开放刷新功能
     *
     * @return
     */
    protected boolean setCanRefresh() {
        return true;
    }

    /**
     * 是否开放加载更多功能
     *
     * @return
     */
    protected boolean setCanLoadMore() {
        return true;
    }

    /**
     * 获取数据
     */
    protected abstract void loadData();

    /**
     * 首次加载数据调用
     */
    protected void autoGetData() {
        currentPage = 1;
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
            // The post defers until the layout is attached, so the spinner can show before loading
            // starts.
            mSwipeRefreshLayout.post(() -> {
                mSwipeRefreshLayout.setRefreshing(true);
                loadData();
            });
        } else {
            loadData();
        }
    }


    @Override
    public void onRefresh() {
        currentPage = 1;
        // The Handler uses the calling thread's looper and runs loadData after 10 ms.
        new Handler().postDelayed(this::loadData, 10L);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before loading, for example from 1 to 2, so loadData always sees the
        // page it must fetch.
        currentPage++;
        loadData();
    }


    protected int setPageSize() {
        return 10;
    }

    /**
     * 设置页面展示的数据
     *
     * @param model
     */
    protected void setPageData(List<CELL> model) {

        // The spinner and load-more state are always cleared first, even when the result is null.
        finishLoading();

        // A null result ends paging without touching the existing items.
        if (model == null) {
            mAdapter.loadMoreEnd();
            return;
        }
        // Worked example with page size 10: page 1 with 10 items replaces the data and paging
        // continues. Page 2 with 4 items is appended and, since 4 < 10, paging ends. An empty
        // first page shows the empty view and ends paging.
        if (currentPage == 1) {
            setEmptyView();
            mAdapter.setNewData(model);
        } else {
            mAdapter.addData(model);
        }
        if (model.size() < setPageSize()) {
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * 请求完成
     */
    protected void netCompleted() {
        finishLoading();
        setEmptyView();
    }


    protected void finishLoading() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // This requires mAdapter, so initAdapter must run before any result is reported.
        mAdapter.loadMoreComplete();
    }

    protected void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        initAdapter(layoutManager);
    }

    protected void initAdapter(RecyclerView.LayoutManager layoutManager) {
        initThisView();

        mRecyclerView.setLayoutManager(layoutManager);
        // customAdapter is called twice here, so an override should return the same instance each
        // time.
        if (customAdapter() == null) {
            mAdapter = new QuickAdapter();
        } else {
            mAdapter = customAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEnableLoadMore(canLoadMore);
        if (canLoadMore) {
            // With too few items to fill the screen, load-more is turned off so it does not fire
            // immediately.
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mAdapter.disableLoadMoreIfNotFullPage();
        }
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    protected BaseQuickAdapter customAdapter() {
        return null;
    }


    protected void setEmptyView() {
        // An icon id of 0 means no icon; the image view is hidden.
        setEmptyView(0, "暂无数据");
    }

    protected void setEmptyView(int tipIcon, String str) {
        if (mAdapter == null) {
            return;
        }
        // The RecyclerView's parent supplies layout params, and the view is not attached to it
        // here; the adapter shows it instead.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.common_view_empty, (ViewGroup) mRecyclerView.getParent(), false);
        if (tipIcon == 0) {
            emptyView.findViewById(R.id.image).setVisibility(View.GONE);
        } else {
            emptyView.findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(tipIcon);
        }
        ((TextView) emptyView.findViewById(R.id.text)).setText(str);
        mAdapter.setEmptyView(emptyView);
    }

    protected abstract int getCellLayout();

    protected abstract void setCellData(BaseViewHolder holder, CELL cell);

    /**
     * Being a non-static inner class, the adapter can call the fragment's getCellLayout and
     * setCellData. It starts with no data and passes each item to setCellData.
     */
    public class QuickAdapter extends BaseQuickAdapter<CELL, BaseViewHolder> {
        QuickAdapter() {
            super(getCellLayout(), null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CELL item) {
            setCellData(helper, item);
        }
    }

}
