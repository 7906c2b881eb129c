/*
 * Offers an init hook that takes the Application; its body is empty.
 */
package com.selvizo.gis.context;

import android.app.Application;

/**
 * 函数功能说明：全局信息管理
 */

public class WgContextManager {


    public static void init(Application app) {
    }
}
