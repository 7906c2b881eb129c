/*
 * Starts the application in a fixed order: the parent's start, then the stored instance that
 * getContext hands out, then the router, then activity tracking, then each listed module's init
 * hook in list order. getContext returns null until this onCreate has stored the instance, so code
 * built from it, such as DbManager, must first run after the application has started.
 */
package com.selvizo.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.selvizo.common.utils.AppManager;
import com.socks.library.KLog;
import com.welvitor.android.OSSApplication;

/**
 * The application: OSSApplication's start (the legacy database copy) first, then the router and
 * the component modules.
 */
public class App extends OSSApplication {

    /**
     * IComponentApplication classes of the modules, initialised in this order.
     */
    private static final String[] MODULES = {"com.welvitor.android.MainApp"};

    private static App instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        // Every activity is added to AppManager when created and removed when destroyed, so its
        // list holds the activities that currently exist; the other callbacks do nothing.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // A module whose class is missing or cannot be instantiated is logged and skipped, so the
        // remaining modules still start; a ClassCastException, thrown when the class does not
        // implement IComponentApplication, is not among the caught exceptions.
        for (String module : MODULES) {
            try {
                ((IComponentApplication) Class.forName(module).newInstance()).init(this);
            } catch (ReflectiveOperationException e) {
                KLog.e("module " + module + " not initialised: " + e);
            }
        }
    }
}
