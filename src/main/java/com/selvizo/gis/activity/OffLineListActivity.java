/*
 * Shows offline entries in two tabs inside a ViewPager tied to a TabLayout. Both tabs are
 * OffLineListFragment instances built through ARouter with type 0 and type 1. The title's right
 * action opens the offline design screen with a null argument. A state flag switches the header
 * between normal mode and a choose mode that hides the tabs and right action. In choose mode the
 * back control tells the fragment on the current tab to show its operation bar and returns to
 * normal mode. On destroy it clears temporary pictures through the image picker utilities.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ds.imagepicker.util.CompressorUtil;
import com.ds.imagepicker.util.PhotoRotateUtil;
import com.google.android.material.tabs.TabLayout;
import com.selvizo.common.model.db.DbManager;
import com.selvizo.common.model.db.OffLineBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.adapter.TabLayoutAdapter;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.gis.R;
import com.selvizo.gis.R2;
import com.selvizo.gis.fragment.OffLineListFragment;

import java.util.ArrayList;

@Route(path = RouterPath.Gis.OFFLIENLIST)
public class OffLineListActivity extends BaseActivity {

    @BindView(R2.id.tablayout)
    TabLayout mTabLayout;
    @BindView(R2.id.head_back)
    ImageView headBack;
    @BindView(R2.id.head_right_tv)
    TextView head_right_tv;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * 0 means the normal header and 1 means choose mode; showChooseView is the only method that
     * changes it.
     */
    private int state;
    private OffLineListFragment notUploadedFragment;
    private OffLineListFragment uploadedFragment;
    /**
     * Index of the selected tab, updated by the tab listener: 0 for notUploadedFragment and 1 for
     * uploadedFragment.
     */
    private int pageIndex;
    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_offline;
    }

    @Override
    protected void titleRightClick() {
        super.titleRightClick();
        ActivityJumper.toOffLineDesign(null);
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void titleLeftClick() {
        // In normal mode back behaves as the base class defines; in choose mode it leaves that
        // mode instead of closing the screen.
        if (state == 0) {
            super.titleLeftClick();
        } else {
            if (pageIndex == 0) {
                notUploadedFragment.showOperationLL();
            }else {
                uploadedFragment.showOperationLL();
            }
            showChooseView();
        }
    }

    @Override
    protected void initData() {
        initTitle("离线录入", "新增");
        String[] titles = {"未上传", "已上传"};
        // Both tabs use the same route and differ only in the type extra; the order they are added
        // to mFragments fixes tab positions 0 and 1, which titleLeftClick relies on through
        // pageIndex.
        notUploadedFragment = (OffLineListFragment) ARouter.getInstance().build("/gis/offlienlist/tab").withInt("type", 0).navigation();
        uploadedFragment = (OffLineListFragment) ARouter.getInstance().build("/gis/offlienlist/tab").withInt("type", 1).navigation();
        mFragments.add(notUploadedFragment);
        mFragments.add(uploadedFragment);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // titleLeftClick reads this value to pick the fragment on screen.
                pageIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayoutAdapter adapter = new TabLayoutAdapter(mActivity.getSupportFragmentManager(), titles, mFragments);
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's titles, and tab changes caused by
        // swiping the pager also reach the listener above.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    //插入测试数据
    private void inittest() {
        for (int i = 0; i < 50; i++) {
            OffLineBean offLineBean = new OffLineBean();
            offLineBean.setTime(System.currentTimeMillis());
            offLineBean.setType(0);
            offLineBean.setTypeName("测试" + i);
            offLineBean.setPath("cd");
            offLineBean.setLat("12");
            offLineBean.setLon("34");
            offLineBean.setMap("map");
            DbManager.getInstance().addOffLineBean(offLineBean);
        }
    }

    //显示选择框
    public void showChooseView() {
        // Toggles state between 0 and 1, then redraws the header for the new state.
        if (state == 0) {
            state = 1;
        } else {
            state = 0;
        }
        if (state == 0) {
            headBack.setImageResource(R.drawable.common_ic_title_back);
            mTabLayout.setVisibility(View.VISIBLE);
            head_right_tv.setVisibility(View.VISIBLE);
            initTitle(getResources().getString(R.string.gis_design_create_offline), getResources().getString(R.string.gis_add));
        } else {
            // Choose mode swaps the back arrow for a delete icon and hides the tabs and right
            // action; INVISIBLE keeps their space, so the layout does not shift.
            headBack.setImageResource(R.drawable.common_ic_title_delete);
            mTabLayout.setVisibility(View.INVISIBLE);
            initTitle(getResources().getString(R.string.gis_choose), "");
            head_right_tv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup failures are caught and printed so they cannot escape onDestroy after
        // super.onDestroy has run.
        try {
            CompressorUtil.clearTempPicture(mActivity, "");
            PhotoRotateUtil.clearTempPicture(mActivity, "");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
