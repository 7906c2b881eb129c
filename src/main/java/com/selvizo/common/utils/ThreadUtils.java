/*
 * Chooses which thread a Runnable runs on. UI work goes through one lazily created Handler on the
 * main Looper; background work goes to AsyncTask's shared thread pool. Also reports whether the
 * caller is on the main thread or in the app's main process. The Handler, created once under
 * double-checked locking, is the only shared state.
 */
package com.selvizo.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 线程相关工具类
 */
public final class ThreadUtils {

    /**
     * volatile lets the double-checked lock publish a fully built Handler to every thread.
     */
    private static volatile Handler sMainThreadHandler;

    private ThreadUtils() {
    }

    public static void executeOnUiThread(final Runnable runnable) {
        executeOnUiThread(runnable, 0);
    }

    public static void executeOnUiThread(final Runnable runnable, final long delayMillis) {
        // Only a call on the main thread with zero delay runs inline and synchronously. Any delay,
        // or a call from another thread, is queued behind messages already posted.
        if (isMainThread() && 0 == delayMillis) {
            runnable.run();
        } else {
            getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            }, delayMillis);
        }
    }

    public static void executeOnIoThread(final Runnable runnable) {
        getThreadPoolExecutor().execute(runnable);
    }

    /**
     * Off the main thread the runnable runs on the caller's own thread, not the pool.
     */
    public static void executeOnIoThreadIfNot(final Runnable runnable) {
        if (!isMainThread()) {
            runnable.run();
            return;
        }
        getThreadPoolExecutor().execute(runnable);
    }

    public static Executor getThreadPoolExecutor(){
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static boolean isMainThread() {
        // Threads without a Looper get null from myLooper(), so they count as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static Handler getMainThreadHandler() {
        if (null == sMainThreadHandler) {
            synchronized (ThreadUtils.class) {
                // The second check stops two threads that both passed the first check from each
                // creating a Handler.
                if (null == sMainThreadHandler) {
                    sMainThreadHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainThreadHandler;
    }


    /**
     * 判断是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE));
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // When the process list is null, the method falls back to the running services.
        if (processInfos == null) {
            List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(Integer.MAX_VALUE);
            if (serviceInfos == null) {
                return false;
            } else {
                for (ActivityManager.RunningServiceInfo info : serviceInfos) {
                    // In this fallback a process counts as main if it runs any service of this
                    // package, whatever its process name.
                    if (info.pid == myPid && mainProcessName.equals(info.service.getPackageName())) {
                        return true;
                    }
                }
            }
        } else {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Secondary processes such as "pkg:remote" have process names that differ from the
                // package name, so they do not match.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
