/*
 * Shows a news tab strip above a ViewPager whose only page is the fragment returned by
 * ActivityJumper.getFragmentTab2Body. initData fills the fragment list, then gives the pager a
 * TabLayoutAdapter built from one title and that list, then links the tab strip to the pager. The
 * fragment uses no presenter.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.adapter.TabLayoutAdapter;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.welvitor.android.R;

import java.util.ArrayList;

/**
 * 资讯: a tab strip over the news list (Tab2BodyFragment).
 */
@Route(path = RouterPath.Main.FRAGMENT_TAB_2)
public class Tab2Fragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Pages for the pager, matched by index to the titles array in initData.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_tab2;
    }

    @Override
    protected void initData() {
        super.initData();
        mFragments.add(ActivityJumper.getFragmentTab2Body());
        String[] arrTitles = new String[]{getString(R.string.main_news_text)};
        mViewPager.setAdapter(new TabLayoutAdapter(getChildFragmentManager(), arrTitles, mFragments));
        // This runs after setAdapter because setupWithViewPager builds the tabs from the adapter's
        // page titles, here just the one news title.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected IBasePresenter initPresenter() {
        // No presenter: this host fragment loads nothing itself.
        return null;
    }
}
