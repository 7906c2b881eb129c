// Stand-in for the wewin printer SDK's common helpers.
package com.ixvodor.wewinprinter_utils;

import android.content.Context;

public class ixvodorPrinterCommonUtil {

    /** The application context, so that a helper keeps no activity alive. */
    public static Context getApplicationContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public static boolean isNumeric(String text) {
        return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }
}
