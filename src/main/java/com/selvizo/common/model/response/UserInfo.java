package com.selvizo.common.model.response;

/**
 * Signed-in user returned by the user endpoints (login, getUserInfo, getUserInfoByOOSToken/Uid).
 * The fields are the ones the app keeps after sign-in: token, staff id and names, phone.
 */
public class UserInfo {

    /** 接口鉴权 token */
    private String token;
    /** 员工 id */
    private String staffId;
    /** 员工姓名 */
    private String staffName;
    /** 登录名 */
    private String loginName;
    /** 用户名 */
    private String userName;
    /** 手机号 */
    private String phone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
