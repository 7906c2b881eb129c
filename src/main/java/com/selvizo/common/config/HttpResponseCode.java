package com.selvizo.common.config;

/**
 * Reply codes of the API host (BaseResponse.code) and the local codes of failed requests.
 */
public enum HttpResponseCode {
    RESPONSE_OK(0, "成功"),
    SHOWDIALOG(2, "提示"),
    TOKEN_EXCEPTION(401, "登录已失效，请重新登录"),
    TOKEN_EXCEPTION1(403, "登录已失效，请重新登录"),
    NET_ERROR(-1, "网络连接失败，请检查网络"),
    PARSE_ERROR(-2, "数据解析错误"),
    SOCKET_TIMEOUT(-3, "网络连接超时"),
    SERVICE_ERROR(-4, "服务器异常"),
    UNKNOWN(-5, "未知错误");

    private final int code;
    private final String message;

    HttpResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
