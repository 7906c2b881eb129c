/*
 * ARouter service for account actions: password and thirdKey login, user info lookups by session,
 * OOS token or uid, logout, password change and SMS code requests, all returned as BaseResponse
 * Flowables.
 */
package com.selvizo.common.http.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.UserInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public interface UserProvider extends IProvider {

    /**
     * 用户登录请求
     */
     Flowable<BaseResponse<UserInfo>> login(String username, String pwd, String loginType);

     /**
      * Unlike the string-argument calls here, this one takes a prebuilt RequestBody and emits
      * PcResponseBean instead of UserInfo.
      */
     Flowable<BaseResponse<PcResponseBean>> queryStaffInfoByOutUserCode(RequestBody requestBody);

     /**
      * Logs in with a single thirdKey string instead of a username and password, and emits the
      * same UserInfo type as login.
      */
     Flowable<BaseResponse<UserInfo>> loginOrther(String thirdKey);

    /**
     * 获取用户信息
     */
    Flowable<BaseResponse<UserInfo>> getUserInfo();

    /**
     * 用户登出请求
     */
     Flowable<BaseResponse<String>> loginOut();
    
    /**
     * 修改密码请求
     */
     Flowable<BaseResponse<String>> modifyPwd(String mobile, String oldPwd, String newPwd, String code);


     Flowable<BaseResponse<String>> getSmsCode(String phone);

     // 根据OOS的token的值获取用户信息
     Flowable<BaseResponse<UserInfo>> getUserInfoByOOSToken(String token);

    /*
    * 根据OOS的uid值获取用户信息
    * */
    Flowable<BaseResponse<UserInfo>> getUserInfoByOOSUid(String uid);
}
