package com.selvizo.common.image;

import android.content.Context;

public class ImageUtil {

    /**
     * The id of the drawable of that name, or 0 when there is none.
     */
    public static int getResourceIdByIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
