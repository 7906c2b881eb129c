/*
 * Declares Retrofit endpoints for user sessions: sending SMS codes, phone login, login by an
 * outside user code, token or uid, profile lookup, password change and logout. Login and profile
 * calls yield a BaseResponse of UserInfo, while logout, SMS and password change yield only a
 * string payload. Arguments travel as query parameters, except in queryStaffInfoByOutUserCode,
 * which takes a caller-built body.
 */
package com.selvizo.common.http.service;

import com.selvizo.common.http.response.BaseResponse;
import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.UserInfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceUser {
    /**
     * 登出
     *
     * @return
     */
    @POST("loginOut")
    Flowable<BaseResponse<String>> loginOut();

    /**
     * 登录
     *
     * @param phoneNumber
     * @param smsCode
     * @return
     */
    @POST("login")
    Flowable<BaseResponse<UserInfo>> login(@Query("phoneNumber") String phoneNumber, @Query("smsCode") String smsCode, @Query("loginType") String loginType);

    /**
     * 三方登录
     *
     * @param userCode
     * @return
     */
    @POST("loginOrther")
    Flowable<BaseResponse<UserInfo>> loginOrther(@Query("userCode") String userCode);

    /**
     * 查询用户所属的可用业务信息
     *
     * @return
     */
    @POST("api/pub/qryUserInfoByStaff")
    Flowable<BaseResponse<UserInfo>> getUserInfo();

    /**
     * 查询用户所属的可用业务信息
     *
     * @param token
     * @return
     */
    @POST("api/h5/homeForUID")
    Flowable<BaseResponse<UserInfo>> getUserInfoByOOSToken(@Query("token") String token);


    /**
     * 查询用户所属的可用业务信息
     *
     * @param uid
     * @return
     */
    @POST("api/h5/tyjshomeForUID")
    Flowable<BaseResponse<UserInfo>> getUserInfoByOOSUid(@Query("uid") String uid);

    /**
     * 发送短信
     *
     * @param phone
     * @return
     */
    @POST("api/sms/sendSms")
    Flowable<BaseResponse<String>> sendSmsCode(@Query("phone") String phone);


    /**
     * Unlike the other lookups here, the request data is a caller-built body and the reply is the
     * generic PcResponseBean rather than UserInfo.
     */
    @POST("api/extra/queryStaffInfoByOutUserCode")
    Flowable<BaseResponse<PcResponseBean>> queryStaffInfoByOutUserCode(@Body RequestBody requestBody);

    /**
     * 修改密码
     *
     * @param phoneNumber 手机号
     * @param oldPwd      旧密码
     * @param newPwd      新密码
     * @param smsCode     手机验证码
     * @return
     */
    @POST("api/pub/modifyPwd")
    Flowable<BaseResponse<String>> modifyPwd(@Query("phone") String phoneNumber, @Query("oldPwd") String oldPwd, @Query("newPwd") String newPwd, @Query("code") String smsCode);

}
