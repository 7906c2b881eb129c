/*
 * Each method subscribes a provider call through RxScheduler, registers it with addTask and
 * reports the result to the view. Password sign-in, getUserInfo and both single sign-on lookups
 * pass the returned user through saveUser before telling the view, so the token and user fields
 * are in SpUtils before the next screen starts. In login and both single sign-on lookups, an error
 * reply (handlemsg) and a thrown error (signInFailure) both end in loginFail. The watermark and
 * menu queries hand their reply to PcUtils.keepData under "watermark_config" and
 * "menu_permissions".
 */
package com.selvizo.user.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.http.provider.ShopSortProvider;
import com.selvizo.common.http.provider.UserProvider;
import com.selvizo.common.http.rxjava.BaseConsumer2;
import com.selvizo.common.http.rxjava.RxThrowableConsumer;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.UserInfo;
import com.selvizo.common.rx.RxScheduler;
import com.selvizo.common.ui.base.presenter.BasePresenter;
import com.selvizo.common.utils.PcUtils;
import com.selvizo.common.utils.SpUtils;
import com.selvizo.user.contract.LoginContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in, single sign-on, SMS code and password change; after a sign-in it keeps the session
 * (token and user) in SpUtils, and it keeps the watermark settings and the menu permissions of
 * the staff.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Both providers are filled in by the ARouter injection in the constructor.
     */
    @Autowired
    UserProvider mUserProvider;
    @Autowired
    ShopSortProvider mShopSortProvider;

    public LoginPresenter() {
        // Injection must run before any method uses the providers.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void login(String userCode, String pwd, String userCodeType) {
        addTask(mUserProvider.login(userCode, pwd, userCodeType)
                .compose(RxScheduler.<UserInfo>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<UserInfo>() {
                    @Override
                    public void acceptIn(UserInfo data) {
                        // The user is saved before startMain so the next screen can read the
                        // token.
                        saveUser(data);
                        getMvpView().startMain(data);
                    }

                    @Override
                    public void handlemsg(int code, String s, UserInfo data) {
                        // The default handling runs first, then the view is told that sign-in
                        // failed.
                        super.handlemsg(code, s, data);
                        getMvpView().loginFail();
                    }
                }, signInFailure()));
    }

    @Override
    public void getUserInfo() {
        addTask(mUserProvider.getUserInfo()
                .compose(RxScheduler.<UserInfo>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<UserInfo>() {
                    // A failure here has no view callback; only the default handlers run.
                    @Override
                    public void acceptIn(UserInfo data) {
                        saveUser(data);
                        getMvpView().startMain(data);
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getUserInfoByOOSUid(String uid) {
        addTask(mUserProvider.getUserInfoByOOSUid(uid)
                .compose(RxScheduler.<UserInfo>inIoMainLoading(getContext()))
                .subscribe(ssoConsumer(), signInFailure()));
    }

    @Override
    public void getUserInfoByOOSToken(String token) {
        addTask(mUserProvider.getUserInfoByOOSToken(token)
                .compose(RxScheduler.<UserInfo>inIoMainLoading(getContext()))
                .subscribe(ssoConsumer(), signInFailure()));
    }

    /**
     * Shared by the uid and token lookups, and both report success through
     * getUserInfoByOOSTokenSuccess.
     */
    private BaseConsumer2<UserInfo> ssoConsumer() {
        return new BaseConsumer2<UserInfo>() {
            @Override
            public void acceptIn(UserInfo data) {
                saveUser(data);
                getMvpView().getUserInfoByOOSTokenSuccess(data);
            }

            @Override
            public void handlemsg(int code, String s, UserInfo data) {
                super.handlemsg(code, s, data);
                getMvpView().loginFail();
            }
        };
    }

    /** A sign-in request (by password or single sign-on) that failed: the view is told. */
    private RxThrowableConsumer signInFailure() {
        return new RxThrowableConsumer() {
            @Override
            public void acceptIn(int code, String errorMsg) {
                super.acceptIn(code, errorMsg);
                getMvpView().loginFail();
            }
        };
    }

    @Override
    public void queryWatermarkConfig(JSONObject jsonObject) {
        // A null request body becomes an empty JSON object before addBodyParam.
        addTask(mShopSortProvider.queryWatermarkConfig(PcUtils.getRequestBody(PcUtils.addBodyParam(jsonObject == null ? new JSONObject() : jsonObject)))
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext(), false))
                .subscribe(PcUtils.keepData("watermark_config"), new RxThrowableConsumer()));
    }

    @Override
    public void modifyPwd(String mobile, String oldPwd, String newPwd, String code) {
        addTask(mUserProvider.modifyPwd(mobile, oldPwd, newPwd, code)
                .compose(RxScheduler.<String>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<String>() {
                    @Override
                    public void acceptIn(String data) {
                        getMvpView().modifySuccess();
                    }
                }, new RxThrowableConsumer()));
    }

    @Override
    public void getSmsCode(String tel) {
        addTask(mUserProvider.getSmsCode(tel)
                .compose(RxScheduler.<String>inIoMainLoading(getContext(), false))
                .subscribe(new BaseConsumer2<String>() {
                    @Override
                    public void acceptIn(String data) {
                        getMvpView().getSmsCodeSuccess();
                    }
                }, new RxThrowableConsumer()));
    }

    /**
     * The codes of the menus the staff may use, a JSON array, for ShopConfig.hasPermission.
     */
    @Override
    public void queryMenuByStaffId(JSONObject jsonObject) {
        addTask(mShopSortProvider.queryMenuByStaffId(PcUtils.getRequestBody(PcUtils.addBodyParam(jsonObject == null ? new JSONObject() : jsonObject)))
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext(), false))
                .subscribe(PcUtils.keepData("menu_permissions"), new RxThrowableConsumer()));
    }

    /**
     * Sign-in of a user of another system; the reply's data holds the staff and the session
     * token.
     */
    @Override
    public void queryStaffInfoByOutUserCode(JSONObject jsonObject) {
        // The body is sent without addBodyParam, unlike the watermark and menu queries.
        addTask(mUserProvider.queryStaffInfoByOutUserCode(PcUtils.getRequestBody(jsonObject))
                .compose(RxScheduler.<PcResponseBean>inIoMainLoading(getContext()))
                .subscribe(new BaseConsumer2<PcResponseBean>() {
                    @Override
                    public void acceptIn(PcResponseBean data) {
                        // A null reply, or one that is not successful, is reported as a failure
                        // with the reply's msg when there is one.
                        if (data == null || !PcUtils.isSuc(data, false)) {
                            getMvpView().queryStaffInfoByOutUserCodeFail(data == null ? null : data.getMsg());
                            return;
                        }
                        if (!PcUtils.isNoData(data)) {
                            try {
                                // The token is read from the data's "token" field. optString gives
                                // an empty string when the field is absent, and that empty string
                                // is stored.
                                SpUtils.encode("token", new JSONObject(data.getData().toString()).optString("token"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The whole reply goes to the view, even when it had no data.
                        getMvpView().queryStaffInfoByOutUserCodeSuc(data);
                    }

                    @Override
                    public void handlemsg(int code, String s, PcResponseBean data) {
                        super.handlemsg(code, s, data);
                        getMvpView().queryStaffInfoByOutUserCodeFail(s);
                    }
                }, new RxThrowableConsumer() {
                    @Override
                    public void acceptIn(int code, String errorMsg) {
                        super.acceptIn(code, errorMsg);
                        getMvpView().queryStaffInfoByOutUserCodeFail(errorMsg);
                    }
                }));
    }

    private void saveUser(UserInfo userInfo) {
        // A null user leaves the stored session unchanged.
        if (userInfo == null) {
            return;
        }
        // An empty token does not overwrite the stored one. The other fields below are written in
        // every case.
        if (!TextUtils.isEmpty(userInfo.getToken())) {
            SpUtils.encode("token", userInfo.getToken());
        }
        SpUtils.encode("user_id", userInfo.getStaffId());
        SpUtils.encode("staff_name", userInfo.getStaffName());
        SpUtils.encode("login_name", userInfo.getLoginName());
        SpUtils.encode("user_name", userInfo.getUserName());
        SpUtils.encode("user_phone", userInfo.getPhone());
    }
}
