/*
 * Base activity that runs a fixed set-up order. onCreate injects route extras, inflates the
 * layout, binds views, styles the status bar, and creates and attaches the presenter. It then
 * optionally registers with EventBus and draws a watermark, and finally calls initViews, initData
 * and initListener. onDestroy undoes the presenter, EventBus and view bindings in that order
 * before the platform teardown. Boolean hooks turn each optional step on or off, and the initTitle
 * helpers wire up a shared title bar.
 */
package com.selvizo.common.ui.base.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.selvizo.common.R;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.ui.base.dialog.LoadingDialog;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;
import com.selvizo.common.ui.view.WaterMarkBg;
import com.selvizo.common.utils.KeyBoardUtil;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.common.utils.ToastUtil;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate runs a fixed sequence of hooks, so subclasses override the hooks rather than onCreate.
 * The subclass itself must implement V, because it is cast to V when the presenter is attached.
 */
public abstract class BaseActivity<V extends IBaseView, P extends IBasePresenter<V>> extends AppCompatActivity {
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which nulls the bound
     * view fields.
     */
    private Unbinder mUnbinder;
    protected P mPresenter;
    /**
     * Set only by setImmersionBar or setFullScreenModel. It stays null when initCustomImmersionBar
     * handles the bar, and setImmersionBarKeyboardEnable then does nothing.
     */
    private ImmersionBar mImmersionBar;
    protected Context mContext;
    /**
     * Both mContext and mActivity hold this activity, assigned in onCreate after view binding, so
     * they are null until then.
     */
    protected BaseActivity mActivity;

    protected abstract P initPresenter();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initListener() {
    }

    protected boolean setKeyboardEnable() {
        return true;
    }

    /**
     * Runs only when applyFullScreen and applyImmersionBar both return false, and replaces the
     * default status bar setup.
     */
    protected void initCustomImmersionBar() {
    }

    /**
     * Read in both onCreate and onDestroy, so it must return the same value each time or register
     * and unregister fall out of step.
     */
    protected boolean applyEventBus() {
        return false;
    }

    protected boolean applyFullScreen() {
        return false;
    }

    protected boolean applyImmersionBar() {
        return true;
    }

    protected boolean applyWaterMark() {
        return true;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects route extras into @Autowired fields before any hook runs, so initViews and
        // initData can already read them.
        ARouter.getInstance().inject(this);

        // A layout id of 0 skips inflation entirely.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Binding comes after setContentView because the bound views must already exist in the
        // window.
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        // Full screen takes priority, and getStatusBarColor is used only when full screen is off
        // and the immersion bar is on.
        if (applyFullScreen()) {
            setFullScreenModel();
        } else if (applyImmersionBar()) {
            setImmersionBar(getStatusBarColor());
        } else {
            initCustomImmersionBar();
        }
        // The presenter gets its context and view before initViews and initData, so those hooks
        // can already call it.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.setContext(this);
            mPresenter.attachView((V) this);
        }
        if (applyEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (applyWaterMark()) {
            setWaterMarkBg();
        }
        // initViews, initData and initListener run in this order, after the presenter, EventBus
        // and watermark are ready.
        initViews(savedInstanceState);
        initData();
        initListener();

        // Locks portrait on every SDK level except API 26, where the orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//禁止横屏
        }
    }

    protected void setWaterMarkBg() {
        String username = SpUtils.decodeString("user_name");
        WaterMarkBg.getInstance().show(this, username);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the activity leaves the foreground.
        KeyBoardUtil.hideSoftInputFromWindow(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Presenter detach, EventBus unregister and unbinding all happen before super.onDestroy,
        // undoing onCreate's setup.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (applyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    /**
     * A color resource id, not a color value, handed to ImmersionBar.statusBarColor.
     */
    protected int getStatusBarColor() {
        return R.color.common_white;
    }

    protected void setImmersionBar(int color) {
        mImmersionBar = ImmersionBar.with(this);

        mImmersionBar
                .statusBarColor(color)
                .keyboardEnable(setKeyboardEnable())
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected void setFullScreenModel() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(setKeyboardEnable())  //解决软键盘与底部输入框冲突问题
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    //解决软键盘与底部输入框冲突问题
    protected void setImmersionBarKeyboardEnable() {
        if (mImmersionBar != null) {
            mImmersionBar.keyboardEnable(true).init();
        }
    }

    public void showProgress() {
        LoadingDialog.show(this);
    }

    public void hideProgress() {
        LoadingDialog.close();
    }

    public void showToast(String tips) {
        ToastUtil.show(mActivity, tips);
    }

    protected void initTitle(String title) {
        // Passes an empty right text, so only the title and the back button are wired.
        initTitle(title, "", true);
    }

    protected void initTitle(String title, String rightTxt) {
        initTitle(title, rightTxt, true);
    }

    protected void initTitle(String title, @DrawableRes int rightRes) {
        initTitle(title, rightRes, true);
    }

    /**
     * Needs a layout containing layoutTitle, head_back, head_title, head_right_iv and titleLine.
     * In this variant the back button calls finish() directly, so overriding titleLeftClick has no
     * effect here. A rightRes of 0 leaves the right icon untouched.
     */
    protected void initTitle(String title, @DrawableRes int rightRes, boolean showBottomLine) {
        if (findViewById(R.id.layoutTitle).getVisibility() != View.VISIBLE) {
            findViewById(R.id.layoutTitle).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.head_back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.head_title)).setText(title);
        if (rightRes != 0) {
            findViewById(R.id.head_right_iv).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.head_right_iv)).setImageResource(rightRes);
            findViewById(R.id.head_right_iv).setOnClickListener(view -> titleRightClick());
        }
        if (!showBottomLine) {
            findViewById(R.id.titleLine).setVisibility(View.GONE);
        }
    }

    /**
     * In the text variant, back goes through titleLeftClick, and an empty or null rightTxt leaves
     * head_right_tv untouched.
     */
    protected void initTitle(String title, String rightTxt, boolean showBottomLine) {
        if (findViewById(R.id.layoutTitle).getVisibility() != View.VISIBLE) {
            findViewById(R.id.layoutTitle).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.head_back).setOnClickListener(view -> titleLeftClick());
        ((TextView) findViewById(R.id.head_title)).setText(title);
        if (!TextUtils.isEmpty(rightTxt)) {
            findViewById(R.id.head_right_tv).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.head_right_tv)).setText(rightTxt);
            findViewById(R.id.head_right_tv).setOnClickListener(view -> titleRightClick());
        }
        if (!showBottomLine) {
            findViewById(R.id.titleLine).setVisibility(View.GONE);
        }
    }

    protected void titleRightClick() {
    }

    /**
     * Called only by the text-variant back button, and by default closes the activity.
     */
    protected void titleLeftClick() {
        finish();
    }

    /**
     * 三个参数：priority，sticky，threadMode
     * <p>
     * 粘性事件,注册在黏性事件发生之后也能接受到该事件
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true, priority = 1)
    public void onAsync(EventBusEvent event) {
        // These handlers are delivered only while applyEventBus has registered this activity. Each
        // of the five receives every posted EventBusEvent and only logs the thread its ThreadMode
        // ran it on.
        KLog.d("Async: " + Thread.currentThread().getName());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = false, priority = 0)
    public void onBackgroundThread(EventBusEvent event) {
        KLog.d("BackgroundThread: " + Thread.currentThread().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(EventBusEvent event) {
        KLog.d("MainThread: " + Thread.currentThread().getName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyMainThread(EventBusEvent event) {
        // Because it is sticky, this handler also receives the last sticky EventBusEvent at
        // registration in onCreate.
        KLog.d("MainThread: " + Thread.currentThread().getName());
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = false, priority = 0)
    public void onPostThread(EventBusEvent event) {
        KLog.d("PostThread: " + Thread.currentThread().getName());
    }
}
