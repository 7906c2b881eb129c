/*
 * Builds a full-screen conference mall page with a square SVGA animation, a horizontal tab strip
 * and a three-column grid below it. The shared SVGA parser is initialised with this activity
 * inside getLayoutId. initData then sizes and starts the animation and wires up both lists. No
 * presenter is used, so all behaviour lives in this class.
 */
package com.welvitor.android.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.ScreenUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.welvitor.android.R;
import com.welvitor.android.home.adapter.ConferenceTabAdapter;
import com.welvitor.android.home.adapter.ConferenceTabDataAdapter;

/**
 * 会议商城首页
 */
@Route(path = RouterPath.Main.CONFERENCE_MALL)
public class ConferenceMallActivity extends BaseActivity {

    @BindView(R.id.recyclerTab)
    RecyclerView mRecyclerTab;
    @BindView(R.id.recyclerData)
    RecyclerView mRecyclerTabData;
    @BindView(R.id.svga1)
    SVGAImageView mSvga1;

    private ConferenceTabAdapter mTabAdapter;
    private ConferenceTabDataAdapter mTabDataAdapter;

    @Override
    protected int getLayoutId() {
        // 提前初始化
        SVGAParser.Companion.shareParser().init(this);
        return R.layout.main_activity_conference_mall;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean applyFullScreen() {
        return true;
    }

    @Override
    protected void initData() {
        // The cast requires the SVGA view's parent to be a LinearLayout. Width and height are both
        // set to the screen width, which makes the animation square, e.g. 1080 by 1080 on a screen
        // 1080 pixels wide.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSvga1.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth();
        lp.height = ScreenUtil.getScreenWidth();
        mSvga1.setLayoutParams(lp);
        // The animation starts only after the new size has been applied to the view.
        mSvga1.startAnimation();
        initTab();
    }

    private void initTab() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerTab.setLayoutManager(layoutManager);
        mRecyclerTab.setAdapter(mTabAdapter = new ConferenceTabAdapter());
        // A tab tap only passes the selection to the adapter's check(position); nothing here
        // reloads the grid.
        mTabAdapter.setOnItemClickListener((adapter, view, position) -> mTabAdapter.check(position));
        // The data grid lays its items out in 3 columns.
        GridLayoutManager layoutManager2 = new GridLayoutManager(mContext, 3);
        mRecyclerTabData.setLayoutManager(layoutManager2);
        mRecyclerTabData.setAdapter(mTabDataAdapter = new ConferenceTabDataAdapter());
        // Every grid item calls startNext with a null view, whatever its position.
        mTabDataAdapter.setOnItemClickListener((adapter, view, position) -> startNext(null));
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The back button is looked up directly rather than bound as a field, and it simply closes
        // the page.
        findViewById(R.id.titleBack).setOnClickListener(v -> finish());
    }

    public void startNext(View view) {
    }
}
