/*
 * Builds a three-page screen that pairs a tab strip with a ViewPager and draws each tab as a
 * custom icon-and-label view. initData fills the page list, attaches the pager adapter, links the
 * strip to the pager and only then replaces each tab's view; a listener then swaps colour and icon
 * as the selection moves. getTabView sets the starting look, while getSelectIcon and
 * getUnSelectIcon supply icons for later changes, all keyed by the same positions 0 to 2.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
 * 消息
 */
@Route(path = RouterPath.Main.FRAGMENT_TAB_3)
public class Tab3Fragment extends BaseFragment {

    @BindView(R.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Page order sets tab order: index 0 is the Tab31 page, 1 the conversation list, 2 the Tab33
     * page.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_tab3;
    }

    @Override
    protected void initData() {
        super.initData();
        mFragments.add(ActivityJumper.getFragmentTab31());
        mFragments.add(ActivityJumper.getFragmentConversationList());
        mFragments.add(ActivityJumper.getFragmentTab33());

        // The child fragment manager keeps the pages nested under this fragment.
        TabLayoutAdapter adapter = new TabLayoutAdapter(getChildFragmentManager(), null, mFragments);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the pager's adapter, so it must come before
        // getTabAt, which would otherwise return null.
        mTabLayout.setupWithViewPager(mViewPager);

        // Only the first tab starts with its selected icon, matching the colour getTabView gives
        // position 0.
        mTabLayout.getTabAt(0).setCustomView(getTabView(0, "通知", R.drawable.main_tab_message_header_1_p));
        mTabLayout.getTabAt(1).setCustomView(getTabView(1, "消息", R.drawable.main_tab_message_header_2_n));
        mTabLayout.getTabAt(2).setCustomView(getTabView(2, "通讯录", R.drawable.main_tab_message_header_3_n));

        // The listener is added after the starting views are built, so it does not fire for the
        // initial selection; getTabView covers that case.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                // A tab without a custom view is left as it is.
                if (view == null) {
                    return;
                }
                TextView tv = view.findViewById(R.id.text);
                ImageView image = view.findViewById(R.id.image);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_coloraccent));
                image.setImageResource(getSelectIcon(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view == null) {
                    return;
                }
                TextView tv = view.findViewById(R.id.text);
                ImageView image = view.findViewById(R.id.image);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_m999999));
                image.setImageResource(getUnSelectIcon(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

    }

    /**
     * Maps a tab position to its selected icon; any position other than 0, 1 or 2 gives 0.
     */
    private int getSelectIcon(int position) {
        if (position == 0) {
            return R.drawable.main_tab_message_header_1_p;
        } else if (position == 1) {
            return R.drawable.main_tab_message_header_2_p;
        } else if (position == 2) {
            return R.drawable.main_tab_message_header_3_p;
        }
        return 0;
    }

    private int getUnSelectIcon(int position) {
        if (position == 0) {
            return R.drawable.main_tab_message_header_1_n;
        } else if (position == 1) {
            return R.drawable.main_tab_message_header_2_n;
        } else if (position == 2) {
            return R.drawable.main_tab_message_header_3_n;
        }
        return 0;
    }

    /**
     * Inflates one tab header with no parent, sets its icon and title, and colours position 0 as
     * selected and every other position as unselected.
     */
    private View getTabView(int position, String title, int image_src) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_view_tab_header, null);
        ImageView image = view.findViewById(R.id.image);
        TextView tv = view.findViewById(R.id.text);
        image.setImageResource(image_src);
        tv.setText(title);
        if (position == 0) {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_coloraccent));
        } else {
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.common_m999999));
        }
        return view;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }
}
