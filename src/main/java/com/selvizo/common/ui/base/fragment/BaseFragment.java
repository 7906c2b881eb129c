/*
 * Base fragment that ties a presenter's lifetime to attach and detach, and ties view work to view
 * creation and destruction. onCreateView inflates the subclass layout and binds it with
 * ButterKnife. onViewCreated then injects ARouter fields, fits the title bar and runs the
 * initViews, initData and initListener hooks in that order. Subclasses may opt in to EventBus,
 * which is registered after the hooks and unregistered in onDestroyView. Loading, toast and
 * EventBus handlers use the activity captured at attach time.
 */
package com.selvizo.common.ui.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.selvizo.common.R;
import com.selvizo.common.event.EventBusEvent;
import com.selvizo.common.ui.base.activity.BaseActivity;
import com.selvizo.common.ui.base.dialog.LoadingDialog;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;
import com.selvizo.common.utils.ToastUtil;
import com.socks.library.KLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<V extends IBaseView, P extends IBasePresenter<V>>
        extends BaseSimpleImmersionFragmentX {

    protected Context mContext;
    protected BaseActivity mActivity;
    private Unbinder mUnbinder;
    private P presenter;
    protected View mBaseview;

    protected View toolbar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must be a BaseActivity; any other host makes this cast throw.
        mActivity = (BaseActivity) context;
        // The presenter is built at attach time, before any view exists, so initPresenter must not
        // touch views.
        presenter = initPresenter();
        if (presenter != null) {
            presenter.setContext(mActivity);
            // This unchecked cast assumes the concrete subclass implements V.
            presenter.attachView((V) this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseview = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mBaseview);
        return mBaseview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills ARouter-injected fields before the init hooks run, so the hooks can read them.
        ARouter.getInstance().inject(this);
        // The toolbar is optional; when the layout has no view with this id it is null and
        // fitsLayoutOverlap does nothing.
        toolbar = view.findViewById(R.id.toolbar);
        fitsLayoutOverlap();
        initViews(view, savedInstanceState);
        initData();
        initListener();
        // Registration comes after the init hooks, so sticky events delivered on registration find
        // views and data ready.
        if (applyEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected void initViews(View view, Bundle savedInstanceState) {

    }

    protected void initData() {

    }

    protected void initListener() {

    }

    /**
     * 状态栏
     */
    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onDestroyView() {
        // This must return the same value as at registration, or unregister is called for a
        // subscriber that was never registered.
        if (applyEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        // The unbinder is null when onCreateView never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Detaching mirrors attachView in onAttach, so the presenter drops its view reference when
        // the fragment leaves the activity.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetach();
    }

    protected P getPresenter() {
        return presenter;
    }


    protected BaseActivity getHoldingActivity() {
        return mActivity;
    }

    protected void fitsLayoutOverlap() {
        if (toolbar != null) {
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // This relies on mActivity from onAttach, so call it only while attached.
        LoadingDialog.show(getHoldingActivity());
    }

    /**
     * 隐藏进度条
     */
    public void hideProgress() {
        LoadingDialog.close();
    }

    public void showToast(String msg) {
        ToastUtil.show(mActivity, msg);
    }

    /**
     * 接收粘性通知事件,在独立的异步线程执行
     *
     * @param eventBusEvent
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.ASYNC)
    public void onAsync(EventBusEvent eventBusEvent) {
        // By default each handler only logs the thread it runs on, which shows how each thread
        // mode delivers the same EventBusEvent; subclasses override them to react.
        KLog.d("Async: " + Thread.currentThread().getName());
    }

    /**
     * 接收通知事件,在子线程执行,可以执行耗时操作
     *
     * @param eventBusEvent
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onBackgroundThread(EventBusEvent eventBusEvent) {
        KLog.d("BackgroundThread: " + Thread.currentThread().getName());
    }

    /**
     * 接收通知事件,在主线程执行,不能执行耗时操作
     *
     * @param eventBusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThread(EventBusEvent eventBusEvent) {
        KLog.d("MainThread: " + Thread.currentThread().getName());
    }

    /**
     * 接收粘性通知事件,在主线程执行
     *
     * @param eventBusEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyMainThread(EventBusEvent eventBusEvent) {
        KLog.d("MainThread: " + Thread.currentThread().getName());
    }

    /**
     * 接收通知事件,在发布事件的线程执行
     *
     * @param eventBusEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPostThread(EventBusEvent eventBusEvent) {
        KLog.d("PostThread: " + Thread.currentThread().getName());
    }

    /**
     * Defaults to false, so EventBus is opt-in per subclass.
     */
    protected boolean applyEventBus() {
        return false;
    }

    protected abstract P initPresenter();

    protected abstract int getLayoutId();

}
