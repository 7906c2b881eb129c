/*
 * Defines the model-view-presenter contract for the login screen. The Presenter starts login and
 * user-info lookups by user code, uid or token. It also handles password changes, SMS codes,
 * watermark, menu and staff queries. Results come back through the View callbacks.
 */
package com.selvizo.user.contract;

import com.selvizo.common.model.response.PcResponseBean;
import com.selvizo.common.model.response.UserInfo;
import com.selvizo.common.ui.base.view.IBasePresenter;
import com.selvizo.common.ui.base.view.IBaseView;

import org.json.JSONObject;

public class LoginContract {

    /**
     * Every callback has an empty default body, so a screen overrides only the results it needs to
     * show.
     */
    public interface View extends IBaseView {
        default void startMain(UserInfo userInfo) {}
        default void loginFail() {}
        default void queryStaffInfoByOutUserCodeFail(String message) {}

        default void queryStaffInfoByOutUserCodeSuc(PcResponseBean res) {}
        default void getSmsCodeSuccess(){}

        default void modifySuccess(){}

        default void getUserInfoByOOSTokenSuccess(UserInfo userInfo){}
    }

    /**
     * Each request method returns void, and its outcome reaches the attached View through the
     * matching callback.
     */
    public interface Presenter extends IBasePresenter<View> {
        void login(String userCode, String pwd,String userCodeType);
        void getUserInfo();

        void getUserInfoByOOSUid(String uid);

        void getUserInfoByOOSToken(String token);

        void queryWatermarkConfig(JSONObject jsonObject);
         /**
         * 修改密码
         * @param mobile
         * @param oldPwd
         * @param newPwd
         * @param code
         */
        void modifyPwd(String mobile, String oldPwd, String newPwd, String code);
        /**
         * 获取验证码
         * @param tel
         */
        void getSmsCode(String tel);

        void queryMenuByStaffId(JSONObject jsonObject);

        void queryStaffInfoByOutUserCode(JSONObject jsonObject);

    }
}
