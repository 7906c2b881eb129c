package com.selvizo.common.config;

import com.selvizo.common.utils.Utils;

public class CommonConfig {

    /**
     * Logs, the http log and the developer entry of "mine" are on in debug builds only.
     */
    public static final boolean LOG_ENABLE = com.selvizo.s1.BuildConfig.DEBUG;

    /**
     * sysFrom of the systems that open the app (LoginService): 总部 and 政务.
     */
    public static final String SYS_FROM_ZB = "zb";
    public static final String SYS_FROM_ZW = "zw";

    /**
     * Value of the "__code" header every request carries: the client's version code.
     */
    public static String getHeaderCode() {
        return String.valueOf(Utils.getVersionCode());
    }
}
