/*
 * Builds the main screen from a banner and a swipeable menu grid. initData fills the banner, then
 * initMain creates eighteen menu items and initViewPager splits them into pages of eight, each a
 * four-column GridView, with a row of dots that tracks the current page. pageCount, inflater and
 * dotcurIndex are shared by initViewPager, setOvalLayout and the page listener, so setOvalLayout
 * must run after initViewPager has set them. Tapping any menu cell opens the shop, and long
 * presses do nothing.
 */
package com.welvitor.android.home.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.selvizo.common.model.response.MainMenuItem;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.fragment.BaseFragment;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.welvitor.android.R;
import com.welvitor.android.R2;
import com.welvitor.android.home.adapter.ModelMainGridViewAdapter;
import com.welvitor.android.home.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterPath.Main.FRAGMENT_MAIN)
public class MainFragment extends BaseFragment {
    @BindView(R2.id.main_banner)
    Banner mainBanner;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.indicator_ll)
    LinearLayout indicatorLL;

    /**
     * Number of menu pages; initViewPager sets it and setOvalLayout reads it to size the dot row.
     */
    private int pageCount;
    private int pageSize = 8;
    private ArrayList<View> mPagerList;
    private LayoutInflater inflater;
    /**
     * Index of the dot drawn as selected. It starts at 0 to match the first dot that setOvalLayout
     * highlights.
     */
    private int dotcurIndex = 0;
    private List<String> mImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_main;
    }

    @Override
    protected void initData() {
        super.initData();
        // The count of entries sets the banner's item count. Their contents are unused, because
        // onBindView binds the same drawable at every position.
        mImages.add("");
        mImages.add("");
        mImages.add("");
        mImages.add("");
        mainBanner.setAdapter(new BannerImageAdapter<String>(mImages) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                GlideUtil.loadImage(R.drawable.common_test, holder.imageView, 40);
            }
        }).addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(getContext()));

        initMain();
    }

    private void initMain() {
        List<MainMenuItem> mainModels = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            mainModels.add(new MainMenuItem());
        }

        initViewPager(mainModels);
    }

    private void initViewPager(final List<MainMenuItem> mDatas) {
        inflater = LayoutInflater.from(getContext());
        // Multiplying by 1.0 forces floating-point division so a partial last page is counted: 18
        // items at 8 per page give ceil(2.25) = 3, whereas integer division would give 2 and drop
        // two items.
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.common_gridview, viewPager,false);
            gridView.setNumColumns(4);
            // Each page's adapter gets the whole list plus its page index and the page size,
            // rather than a sublist.
            gridView.setAdapter(new ModelMainGridViewAdapter(getContext(), mDatas, new ModelMainGridViewAdapter.ModelClickListener() {
                @Override
                public void onModelClick(MainMenuItem mainModel) {

                    ActivityJumper.toShop();
                }

                @Override
                public void onLongClick(MainMenuItem mainModel) {

                }
            }, i, pageSize));
            mPagerList.add(gridView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(mPagerList));
        // Runs after pageCount and inflater are set, because the dot row needs both.
        setOvalLayout();
    }

    public void setOvalLayout() {
        if (indicatorLL != null) {
            indicatorLL.removeAllViews();
        }
        // A single page, or none, needs no indicator, so the row is hidden and no page listener is
        // attached.
        if (pageCount <= 1) {
            indicatorLL.setVisibility(View.GONE);
            return;
        }
        indicatorLL.setVisibility(View.VISIBLE);
        for (int i = 0; i < pageCount; i++) {
            indicatorLL.addView(inflater.inflate(R.layout.common_dot1, null));
        }
        // 默认显示第一页
        indicatorLL.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.common_dot_selected);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Resets the previously selected dot before highlighting the new one. For a swipe
                // from page 0 to page 1, dot 0 returns to normal, dot 1 lights up and dotcurIndex
                // becomes 1.
                indicatorLL.getChildAt(dotcurIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.common_dot_normal);
                indicatorLL.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.common_dot_selected);
                dotcurIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }


    @Override
    protected void initListener() {

    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }


}
