/*
 * Holds the custom JPush message permission name as a constant.
 */
package com.welvitor.android;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.welvitor.android.permission.JPUSH_MESSAGE";
    }
}
