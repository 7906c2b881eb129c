// Stand-in for KLog: writes each message to android.util.Log, under the given tag or "KLog".
package com.socks.library;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    public static void v(Object msg) {
        print(Log.VERBOSE, DEFAULT_TAG, msg);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(Object msg) {
        print(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void e(Object msg) {
        print(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void a(Object msg) {
        print(Log.ASSERT, DEFAULT_TAG, msg);
    }

    private static void print(int priority, String tag, Object msg) {
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
    }
}
