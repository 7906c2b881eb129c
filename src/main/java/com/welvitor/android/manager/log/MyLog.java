/*
 * Sends messages at four levels to android.util.Log through one shared instance, always under the
 * same tag.
 */
package com.welvitor.android.manager.log;

import android.util.Log;

/**
 * The legacy app's logger: one instance, tag "OSSMobile", to android.util.Log.
 */
public class MyLog {

    private static final String TAG = "OSSMobile";
    /**
     * Created eagerly when the class loads; getLogger always returns this same instance.
     */
    private static final MyLog LOGGER = new MyLog();

    public static MyLog getLogger() {
        return LOGGER;
    }

    /**
     * String.valueOf turns a null message into the text "null", so a null never reaches Log.
     */
    public void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
