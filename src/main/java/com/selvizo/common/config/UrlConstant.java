package com.selvizo.common.config;

import android.text.TextUtils;

import com.selvizo.common.utils.SpUtils;

/**
 * The API host: set by the external launch (sysAddress), the login screen and the developer page,
 * kept in the preference "api_host" (SplashActivity removes it at each start), else the default.
 * The setting "api.host" (a system property), where it is given, points the app at that host
 * instead, whatever was chosen.
 */
public class UrlConstant {

    private static final String KEY_API_HOST = "api_host";
    public static final String API_HOST_SETTING = "api.host";

    /**
     * 正式环境
     */
    public static final String DEFAULT_API_HOST = "http://203.0.113.10:31091/appR9GXDX/";

    public static String getApiHost() {
        String setting = System.getProperty(API_HOST_SETTING);
        if (!TextUtils.isEmpty(setting)) {
            return setting;
        }
        String host = SpUtils.decodeString(KEY_API_HOST);
        return TextUtils.isEmpty(host) ? DEFAULT_API_HOST : host;
    }

    public static void setApiHost(String apiHost) {
        SpUtils.encode(KEY_API_HOST, apiHost);
    }
}
