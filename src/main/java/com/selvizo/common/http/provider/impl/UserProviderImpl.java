/*
 * Handles login, logout, password change, SMS codes and user lookups for callers found through
 * ARouter at RouterPath.Provider.USER. Each call goes to ServiceUser, and its Flowable is returned
 * unchanged. This class keeps nothing, not even returned UserInfo, so any session state lives with
 * the caller.
 */
package com.selvizo.common.http.provider.impl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selvizo.common.router.RouterPath;
import android.content.Context;

import com.selvizo.common.http.provider.UserProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.http.retrofit.RetrofitManager;
import com.selvizo.common.http.service.ServiceUser;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.UserInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

@Route(path = RouterPath.Provider.USER)
public class UserProviderImpl implements UserProvider {

    private ServiceUser getApi() {
        return RetrofitManager.getRetrofitClient().create(ServiceUser.class);
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Username, password and login type are passed as given, with no trimming, hashing or null
     * checks in this class.
     */
    @Override
    public Flowable<BaseResponse<UserInfo>> login(String username, String pwd, String loginType) {
        return getApi().login(username, pwd, loginType);
    }

    @Override
    public Flowable<BaseResponse<String>> modifyPwd(String mobile, String oldPwd, String newPwd, String code) {
        return getApi().modifyPwd(mobile, oldPwd, newPwd, code);
    }

    /**
     * The provider name getSmsCode maps to the service method sendSmsCode.
     */
    @Override
    public Flowable<BaseResponse<String>> getSmsCode(String phone) {
        return getApi().sendSmsCode(phone);
    }

    @Override
    public Flowable<BaseResponse<String>> loginOut() {
        return getApi().loginOut();
    }

    @Override
    public Flowable<BaseResponse<UserInfo>> getUserInfo() {
        return getApi().getUserInfo();
    }

    @Override
    public Flowable<BaseResponse<UserInfo>> loginOrther(String userCode) {
        return getApi().loginOrther(userCode);
    }

    /**
     * getUserInfoByOOSToken and getUserInfoByOOSUid both return UserInfo; they differ only in
     * which single value identifies the user.
     */
    @Override
    public Flowable<BaseResponse<UserInfo>> getUserInfoByOOSToken(String token) {
        return getApi().getUserInfoByOOSToken(token);
    }

    @Override
    public Flowable<BaseResponse<UserInfo>> getUserInfoByOOSUid(String uid) {
     return getApi().getUserInfoByOOSUid(uid);
    }

    @Override
    public Flowable<BaseResponse<PcResponseBean>> queryStaffInfoByOutUserCode(RequestBody body) {
        return getApi().queryStaffInfoByOutUserCode(body);
    }
}
