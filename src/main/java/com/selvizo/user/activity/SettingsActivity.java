/*
 * Settings screen that shows the app version and lets the user log out through SimplePresenter.
 * initData builds the version text from Utils, and initListener limits both rows to one click per
 * second. The account row calls the presenter's logout. When the presenter reports onSuccess, an
 * EventBusEvent carrying 1536 is posted through EventBusUtils, and onFail does nothing.
 */
package com.selvizo.user.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.event.EventBusUtils;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.common.utils.Utils;
import com.selvizo.user.R;
import com.selvizo.user.R2;
import com.selvizo.user.contract.SimpleContract;
import com.selvizo.user.presenter.SimplePresenter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

@Route(path = RouterPath.User.SETTINGS)
public class SettingsActivity extends BaseActivity<SimpleContract.View, SimpleContract.Presenter> implements SimpleContract.View {


    @BindView(R2.id.lineAccountRemove)
    RelativeLayout lineAccountRemove;
    @BindView(R2.id.tvVersion)
    TextView tvVersion;
    @BindView(R2.id.lineVersion)
    RelativeLayout lineVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_settings;
    }

    @Override
    protected SimpleContract.Presenter initPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected void initData() {
        initTitle("通用设置");
        // The text is "v", then the version name, a dash and the version code; for example, name
        // 2.1 and code 7 show as v2.1-7.
        String version = "v" + Utils.getVersionName() + "-" + Utils.getVersionCode();
        tvVersion.setText(version);
    }

    @Override
    protected void initListener() {
        RxView.clicks(lineAccountRemove).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(obj -> getPresenter().logout());
        // The version row only shows a toast; no version check runs here.
        RxView.clicks(lineVersion).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(obj -> ToastUtil.show("check version"));
    }

    /**
     * Runs after the presenter reports a completed logout; this method only posts the event and
     * does not close the screen.
     */
    @Override
    public void onSuccess() {
        EventBusUtils.sendEvent(new EventBusEvent<>(1536));
    }

    @Override
    public void onFail() {

    }
}
