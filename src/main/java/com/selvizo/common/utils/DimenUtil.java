/*
 * Converts between dp, sp and pixels using the density of the context's display metrics, rounded
 * to the nearest pixel: at density 2.0, dp2px(15) is 30 and px2dp(15) is 8.
 */
package com.selvizo.common.utils;

import android.content.Context;

public class DimenUtil {

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int sp2px(Context context, int sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
