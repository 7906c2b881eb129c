/*
 * Shows three full-screen guide images in a swipeable banner with a circle indicator, and reveals
 * the start button only on the third image. Tapping start opens the main screen with token
 * verification; repeat taps within one second are ignored. No presenter is used.
 */
package com.welvitor.android.home.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.view.View;

import butterknife.BindView;

import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.utils.GlideUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.welvitor.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 启动页-广告页
 */
@Route(path = RouterPath.Main.WELCOME_AD)
public class WelcomeAdsActivity extends BaseActivity implements OnPageChangeListener {

    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.ivStart)
    View mIvStart;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_welcome_ads;
    }

    @Override
    protected boolean applyFullScreen() {
        return true;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.main_bg_guide_1);
        data.add(R.drawable.main_bg_guide_2);
        data.add(R.drawable.main_bg_guide_3);
        // The banner follows this activity's lifecycle and reports page changes back to this
        // activity's onPageSelected.
        mBanner.setAdapter(new BannerImageAdapter<Integer>(data) {
            @Override
            public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
                // Each page's item is a drawable resource id, which GlideUtil loads into the
                // holder's image view.
                GlideUtil.loadImage(data, holder.imageView);
            }
        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this))
                .addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Returns early if the start view is null, such as after the bindings are cleared.
        if (mIvStart == null) {
            return;
        }
        // Index 2 is the last of the three images, so only that page shows the button; position 1,
        // for example, hides it.
        mIvStart.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void initListener() {
        // throttleFirst lets the first click through and drops the rest within the next second, so
        // a quick double tap opens the main screen only once.
        RxView.clicks(mIvStart).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> ActivityJumper.toMainWithTokenVerf(mContext));
    }
}
