/*
 * BaseActivity drives this screen through getLayoutId, initPresenter, initData and initListener.
 * initData puts three fragments in the pager, picks the starting page from the "last_page" extra
 * and fires three presenter queries, and the answers come back through the contract's view
 * methods. The pager and the bottom navigation are kept in step both ways: a menu tap moves the
 * pager, and a swipe checks the menu item.
 */
package com.welvitor.android.shop.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvizo.common.event.ExternalOpenEvent;
import com.selvizo.common.gis.ShopConfig;
import com.selvizo.common.model.response.GisResData;
import com.selvizo.common.model.response.SortItemBean;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.adapter.TabLayoutAdapter;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.welvitor.android.R;
import com.welvitor.android.shop.contract.ShopContract;
import com.welvitor.android.shop.presenter.ShopPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作台: the workbench's main, category and mine pages in a pager with a bottom navigation. On
 * opening it refreshes the staff's watermark settings, menu permissions and the map's base
 * layers; an external open (ExternalOpenEvent) makes a quality-test work order.
 */
@Route(path = RouterPath.Shop.SHOP)
public class ShopActivity extends BaseActivity<ShopContract.View, ShopContract.Presenter> implements ShopContract.View {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.navigation)
    BottomNavigationView mNavigation;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_shop;
    }

    @Override
    protected ShopContract.Presenter initPresenter() {
        return new ShopPresenter();
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Override
    protected void initData() {
        List<Fragment> list = new ArrayList<>();
        list.add(ActivityJumper.getFragmentShopMain(RouterPath.Shop.FRAGMENT_MAIN, null));
        list.add(ActivityJumper.getFragmentShopSort());
        list.add(ActivityJumper.getFragmentShopMine());
        mViewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), null, list));
        // The limit equals the page count (3), so every fragment stays created while switching. A
        // lower limit would let the pager destroy and rebuild the far page's view.
        mViewPager.setOffscreenPageLimit(list.size());
        // Without the extra, the first page is shown.
        showPage(getIntent().getIntExtra("last_page", 0));

        getPresenter().queryWatermarkConfig(null);
        getPresenter().queryMenuByStaffId(null);
        // The region is added only when a staff bean is set. Otherwise only isDesign "0" is sent.
        Map<String, String> map = new HashMap<>(2);
        map.put("isDesign", "0");
        if (ShopConfig.getStaffItemBean() != null) {
            map.put("regionId", ShopConfig.getStaffItemBean().getChooseRegion_id());
        }
        getPresenter().getBaseLayerList(map);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra keeps the page now shown.
        showPage(intent.getIntExtra("last_page", mViewPager.getCurrentItem()));
    }

    /**
     * A page index outside the tabs shows the first.
     */
    private void showPage(int position) {
        // With three menu items, -1 or 3 becomes 0.
        if (position < 0 || position >= mNavigation.getMenu().size()) {
            position = 0;
        }
        mViewPager.setCurrentItem(position);
        // The item is checked here as well because setCurrentItem fires onPageSelected only when
        // the page actually changes.
        mNavigation.getMenu().getItem(position).setChecked(true);
    }

    @Override
    protected void initListener() {
        mNavigation.setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < mNavigation.getMenu().size(); i++) {
                // Menu items are matched by identity to find their index.
                if (mNavigation.getMenu().getItem(i) == item) {
                    mViewPager.setCurrentItem(i);
                    return true;
                }
            }
            // Returning false tells the navigation not to select an item it cannot map to a page.
            return false;
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNavigation.getMenu().getItem(position).setChecked(true);
            }
        });
    }

    /**
     * 外部系统开启: an open posted before the workbench was up is kept (sticky) until it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onExternalOpen(ExternalOpenEvent event) {
        // EventBus hands sticky events to each new registration. Removing the event first keeps a
        // recreated activity from creating the work order a second time.
        EventBus.getDefault().removeStickyEvent(event);
        getPresenter().createQualityTestWorkOrder(event);
    }

    /**
     * The category page asks for its own categories.
     */
    @Override
    public void queryMenuList(List<SortItemBean> list) {
    }

    /**
     * Kept where the map screens read it (GisMainProvider.getBaseLayerList).
     */
    @Override
    public void getBaseLayerList(GisResData response) {
        // Kept in a static field; each response replaces the previous one.
        ShopConfig.gisResData = response;
    }
}
