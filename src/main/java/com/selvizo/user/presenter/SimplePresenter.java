/*
 * Asks the server to log the current user out through the injected UserProvider and reports the
 * outcome to the attached view. The view gets onSuccess when the call delivers its data. It gets
 * onFail when the consumer's handlemsg path runs or when the request throws. The request runs
 * through the loading transform and is registered with addTask.
 */
package com.selvizo.user.presenter;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.http.provider.UserProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.user.contract.SimpleContract;

/**
 * Log out on the server (loginOut); the view hears onSuccess or onFail.
 */
public class SimplePresenter extends BasePresenter<SimpleContract.View> implements SimpleContract.Presenter {

    /**
     * Filled by the ARouter inject call in the constructor, not by any caller.
     */
    @Autowired
    UserProvider mUserProvider;

    public SimplePresenter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    public void logout() {
        // Both failure paths call the base handler first, so its handling still runs before the
        // view hears onFail.
        addTask(mUserProvider.loginOut()
                .compose(RxScheduler.<String>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<String>() {
                    @Override
                    public void acceptIn(String data) {
                        getMvpView().onSuccess();
                    }

                    @Override
                    public void handlemsg(int code, String s, String data) {
                        super.handlemsg(code, s, data);
                        getMvpView().onFail();
                    }
                }, new RxThrowableConsumer() {
                    @Override
                    public void acceptIn(int code, String errorMsg) {
                        super.acceptIn(code, errorMsg);
                        getMvpView().onFail();
                    }
                }));
    }
}
