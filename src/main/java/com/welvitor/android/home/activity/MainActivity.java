/*
 * Hosts the app's four main tabs as fragments in a ViewPager that stays in step with a bottom
 * navigation bar. The starting tab comes from the "showPagePosition" intent extra, both on first
 * creation and when a new intent reaches an existing instance. Changing the page restyles the
 * status bar and checks the matching menu item, and choosing a menu item moves the pager. It also
 * requests permissions at start, requires a second back press within two seconds to exit, and on
 * an EventBus event with code 1536 clears stored preferences and opens login.
 */
package com.welvitor.android.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.gyf.immersionbar.ImmersionBar;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.model.response.NewsType;
import com.selvizo.common.permission.BasePermissionListener;
import com.selvizo.common.permission.PermissionManager;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.adapter.MyFragmentAdapter;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.AppManager;
import com.selvizo.common.utils.SpUtils;
import com.welvitor.android.R;
import com.welvitor.android.home.contract.MainContract;
import com.welvitor.android.home.presenter.MainPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
@Route(path = RouterPath.Main.MAIN)
public class MainActivity extends BaseActivity<MainContract.View, MainContract.Presenter> implements MainContract.View {

    @BindView(R.id.vpFragment)
    ViewPager mViewPager;
    @BindView(R.id.navigation)
    BottomNavigationView mNavigation;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    private long mkeyTime;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @Override
    protected MainContract.Presenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 切换显示到指定页
        int showCurrentIndex = intent.getIntExtra("showPagePosition", 0);
        // Any exception from switching the page is printed and otherwise ignored, so the activity
        // keeps running.
        try {
            mViewPager.setCurrentItem(showCurrentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // Without the extra, the first page (index 0) is shown.
        int showCurrentIndex = getIntent().getIntExtra("showPagePosition", 0);
        initViewPager(showCurrentIndex);
        checkPermision();
    }

    private void initViewPager(int defaultShowPage) {
        // The order of these adds fixes page indexes 0 to 3, which the navigation listener and
        // immersionBar rely on.
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(ActivityJumper.getFragmentTab1());
        list.add(ActivityJumper.getFragmentTab2());
        list.add(ActivityJumper.getFragmentTab3());
        list.add(ActivityJumper.getFragmentTab4());
        MyFragmentAdapter mFragmentAdapter =
                new MyFragmentAdapter(getSupportFragmentManager(), mContext, list);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setCurrentItem(defaultShowPage);
        // The status bar is styled for the starting page directly here.
        immersionBar(defaultShowPage);
        // Passing null turns off icon tinting, so the menu icons keep their own colours.
        mNavigation.setItemIconTintList(null);
    }

    /**
     * Pages 0 and 3 get a reset bar with light text. All other pages get a transparent bar with
     * dark text, with fitsSystemWindows set so content stays below the bar.
     */
    private void immersionBar(int tabPosition) {
        // 0和3页为黑色背景
        if (tabPosition == 0 || tabPosition == 3) {
            ImmersionBar.with(this)
                    .reset()
                    .statusBarDarkFont(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .reset()
                    .transparentStatusBar()
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    @Override
    protected void initListener() {
        // Each known item id maps to a fixed page index. Returning true lets the bar show the item
        // as selected; any other id returns false and leaves the selection unchanged.
        mNavigation.setOnNavigationItemSelectedListener(item -> {
            int i = item.getItemId();
            if (i == R.id.navigation_tab1) {
                mViewPager.setCurrentItem(0);
                return true;
            } else if (i == R.id.navigation_tab2) {
                mViewPager.setCurrentItem(1);
                return true;
            } else if (i == R.id.navigation_tab3) {
                mViewPager.setCurrentItem(2);
                return true;
            } else if (i == R.id.navigation_tab4) {
                mViewPager.setCurrentItem(3);
                return true;
            }
            return false;
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                immersionBar(position);
                // This relies on the menu items being in the same order as the pages.
                mNavigation.getMenu().getItem(position).setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    // 重写按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press, or any press more than 2000 ms after the last hinted one, records the
        // time and shows the exit hint. A press within 2000 ms finishes this activity and then
        // asks AppManager to exit. For example, presses at 10000 and 11500 ms exit, while presses
        // at 10000 and 12500 ms only show the hint again. The back key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mkeyTime > 2000) {
                mkeyTime = System.currentTimeMillis();
                showToast(getString(R.string.common_tip_exit_on_main));
            } else {
                finish();
                // 退出程序
                AppManager.getAppManager().AppExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 权限申请
    private void checkPermision() {
        PermissionManager.requestPermissions(this, new BasePermissionListener() {
            @Override
            public void onGrantSuccess() {
            }
        });
    }

    @Override
    public void onMainThread(EventBusEvent event) {
        // Only code 1536 is handled; null and all other events are ignored.
        if (event != null && event.code == 1536) {
            // 清空缓存跳转至登录页面
            SpUtils.clearAll();
            ActivityJumper.toLogin();
        }
    }

    @Override
    public void doHttpSuccess(List<NewsType> data) {
    }
}
