/*
 * Screen width, height and status bar height in pixels, read from the system resources so no
 * Context is needed.
 */
package com.selvizo.common.utils;

import android.content.res.Resources;

public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension; the height is then 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
