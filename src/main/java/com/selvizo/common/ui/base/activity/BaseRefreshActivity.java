/*
 * Paged list activity built on BaseActivity. initAdapter finds the RecyclerView and the optional
 * SwipeRefreshLayout. It installs either customAdapter() or a QuickAdapter that draws each row
 * through getCellLayout and setCellData, and routes refresh, load-more and click callbacks to this
 * class. Pull-to-refresh and autoGetData reset currentPage to 1, load-more advances it, and each
 * then calls loadData. The subclass fetches that page and hands the rows to setPageData, which
 * replaces or appends them and ends paging on a short page.
 */
package com.selvizo.common.ui.base.activity;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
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
 * 带下拉刷新上啦加载功能的Activity
 * <p>
 * 如果不需要上拉和下拉功能，自行修改xml资源文件的id，或者传false进行去除；进行自定义方法重写
 * <p>
 * （此处把相应的下拉刷新，上拉加载控件的id设置好了必须和此处保持一致）
 */
public abstract class BaseRefreshActivity<CELL, V extends IBaseView, P extends IBasePresenter<V>> extends BaseActivity<V, P>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseQuickAdapter<CELL, BaseViewHolder> mAdapter;
    /**
     * The 1-based page index loadData should fetch; here only setPageData's replace-or-append
     * choice reads it.
     */
    protected int currentPage = 1;

    /**
     * Both flags are read once during construction, before subclass fields are initialized, so
     * overrides must return constants.
     */
    private final boolean canRefresh = setCanRefresh();
    private final boolean canLoadMore = setCanLoadMore();

    /**
     * Called from initAdapter. The layout must contain the ids recyclerView and
     * swipeRefreshLayout, and refresh is wired only when canRefresh holds.
     */
    protected void initThisView() {
        try {
            mRecyclerView = findViewById(R.id.recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("recyclerView not found");
        }
        try {
            if (canRefresh) {
                mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setOnRefreshListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 框架方法，主动去加载数据
     */
    protected void autoGetData() {
        currentPage = 1;
        // Posting to the layout runs the spinner and the load on its message queue, while a
        // missing or disabled layout loads at once.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isEnabled()) {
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
        new Handler().postDelayed(this::loadData, 10);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances before loadData, so a page 1 load followed by a load-more request fetches page
        // 2.
        currentPage += 1;
        loadData();
    }

    protected void setPageData(List<CELL> model) {
        finishLoading();

        // Null means no data for this page: loading ends and no rows change.
        if (model == null) {
            mAdapter.loadMoreEnd();
            return;
        }

        // With a page size of 10, page 1 with 10 rows replaces the list and keeps load-more on.
        // Page 2 with 7 rows is appended and, being under 10, ends load-more.
        if (currentPage == 1) {
            // The empty view is installed before setNewData so that an empty first page shows it.
            setEmptyView();
            mAdapter.setNewData(model);
        } else {
            mAdapter.addData(model);
        }
        if (model.size() < setPageSize()) {
            mAdapter.loadMoreEnd();
        }
    }

    protected void netCompleted() {
        finishLoading();
        setEmptyView();
    }

    /**
     * mAdapter must already exist, so initAdapter has to run before any result arrives.
     */
    protected void finishLoading() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mAdapter.loadMoreComplete();
    }

    protected void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        initAdapter(layoutManager);
    }

    /**
     * Calls customAdapter twice when it is non-null, so an override should return the same adapter
     * each time.
     */
    protected void initAdapter(RecyclerView.LayoutManager layoutManager) {
        initThisView();

        mRecyclerView.setLayoutManager(layoutManager);

        if (customAdapter() == null) {
            mAdapter = new QuickAdapter();
        } else {
            mAdapter = customAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setEnableLoadMore(canLoadMore);
        if (canLoadMore) {
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            // Hides the load-more footer when the first page does not fill the screen.
            mAdapter.disableLoadMoreIfNotFullPage();
        }

        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
    }

    protected BaseQuickAdapter customAdapter() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    protected void setEmptyView() {
        setEmptyView(0, "暂无数据");
    }

    /**
     * Inflated against the RecyclerView's parent without attaching to it, and an icon of 0 hides
     * the image view.
     */
    protected void setEmptyView(@DrawableRes int tipIcon, String textHint) {
        if (mAdapter == null) {
            return;
        }
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.common_view_empty, (ViewGroup) mRecyclerView.getParent(), false);
        if (tipIcon == 0) {
            emptyView.findViewById(R.id.image).setVisibility(View.GONE);
        } else {
            emptyView.findViewById(R.id.image).setVisibility(View.VISIBLE);
            ((ImageView) emptyView.findViewById(R.id.image)).setImageResource(tipIcon);
        }
        ((TextView) emptyView.findViewById(R.id.text)).setText(textHint);
        mAdapter.setEmptyView(emptyView);
    }

    protected abstract void loadData();

    protected abstract void setCellData(BaseViewHolder viewHolder, CELL item);

    protected abstract int getCellLayout();

    class QuickAdapter extends BaseQuickAdapter<CELL, BaseViewHolder> {
        QuickAdapter() {
            super(getCellLayout(), null);
        }

        @Override
        protected void convert(BaseViewHolder helper, CELL item) {
            setCellData(helper, item);
        }
    }

    protected boolean setCanRefresh() {
        return true;
    }

    protected boolean setCanLoadMore() {
        return true;
    }

    /**
     * A page returning fewer rows than this is treated as the last page.
     */
    protected int setPageSize() {
        return 10;
    }

}
