package com.selvizo.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.selvizo.common.R;

import java.util.Locale;

/**
 * Hands a destination (WGS-84) to the navigation app the user has, through a geo: intent.
 */
public class ZteNavigation {

    public static void startNavigation(Activity activity, double lat, double lon) {
        String point = String.format(Locale.US, "%f,%f", lat, lon);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(R.string.gis_no_navigation_app);
        }
    }
}
