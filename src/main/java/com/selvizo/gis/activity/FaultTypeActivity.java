/*
 * Shows a fault-management menu with three entries. A tap on any of them opens the fault-location
 * screen through ActivityJumper, passing "1", "2" or "3" as the second argument. The close button
 * goes back, and every click stream is throttled to one event per second.
 */
package com.selvizo.gis.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.selvizo.common.router.ActivityJumper;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.gis.R;
import com.selvizo.gis.R2;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * Registers this screen with ARouter under RouterPath.Gis.FAULT_TYPE, so it can be opened by path.
 */
@Route(path = RouterPath.Gis.FAULT_TYPE)
public class FaultTypeActivity extends BaseActivity {

    /**
     * These fields are filled by FaultTypeActivity_ViewBinding from the same ids, and set to null
     * when it unbinds.
     */
    @BindView(R2.id.close_iv)
    ImageButton closeIv;
    @BindView(R2.id.more_iv)
    ImageButton moreIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.fault1_ll)
    LinearLayout fault1Ll;
    @BindView(R2.id.fault2_ll)
    LinearLayout fault2Ll;
    @BindView(R2.id.fault3_ll)
    LinearLayout fault3Ll;

    @Override
    protected int getLayoutId() {
        return R.layout.gis_activity_gis_faulttype;
    }

    @Override
    protected boolean applyImmersionBar() {
        return false;
    }

    @Override
    protected IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // Overwrites the title text with a fixed Chinese label meaning fault management.
        titleTv.setText("故障管理");
    }

    @Override
    protected void initCustomImmersionBar() {
        super.initCustomImmersionBar();
        // Pads the status bar with the top_view view, uses dark status-bar icons (0.2 is the alpha
        // argument passed with them) and sets the navigation bar to the primary colour, under the
        // tag "PicAndColor".
        ImmersionBar.with(this).statusBarView(R.id.top_view).navigationBarColor(R.color.common_colorprimary).statusBarDarkFont(true, 0.2f).fullScreen(true).addTag("PicAndColor").init();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst lets the first click through and drops the rest for one second. For
        // example, taps at 0 ms and 400 ms open one screen, and a tap at 1200 ms opens another.
        RxView.clicks(fault1Ll).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            // The first argument is passed as null here and in the two handlers below. Only the
            // code string differs between the three entries.
            ActivityJumper.toFaultLocation(null, "1");
        });
        RxView.clicks(fault2Ll).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            ActivityJumper.toFaultLocation(null, "2");
        });
        RxView.clicks(fault3Ll).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            ActivityJumper.toFaultLocation(null, "3");
        });
        RxView.clicks(closeIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Closing uses the normal back handling, so it behaves the same as the system back
            // key.
            onBackPressed();
        });
        RxView.clicks(moreIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
        });
    }
}
