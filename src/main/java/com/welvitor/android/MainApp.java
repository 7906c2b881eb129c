/*
 * Component initializer for the main module; init only writes a debug line through KLog.
 */
package com.welvitor.android;

import android.app.Application;

import com.selvizo.common.app.IComponentApplication;
import com.socks.library.KLog;

public class MainApp implements IComponentApplication {
    @Override
    public void init(Application app) {
        KLog.d("Module main init");

    }
}
