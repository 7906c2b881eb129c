package com.welvitor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a unit test (surefire's name patterns skip it): starts the legacy app, the manifest's
 * second launcher entry, inside Robolectric with its stand-in server, and prints each screen that
 * comes up. Run it with:
 * mvn -q test-compile exec:exec@launch-legacy
 * With no account stored, the start opens the sign-in screen, where the stand-in's staff
 * "zhangsan" signs in, which opens the home grid.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchLegacyApp {

    @Test
    public void launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String current = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        Intent launch = null;
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()), 0)) {
            if (!info.activityInfo.name.equals(current)) {
                launch = new Intent(Intent.ACTION_MAIN).setClassName(app, info.activityInfo.name);
            }
        }
        System.out.println("legacy launcher activity from the manifest: " + launch.getComponent().getClassName());
        Activity activity = Screens.open(launch);
        print(activity);
        activity = Screens.awaitNext(activity);
        print(activity);
        System.out.println("(sign in as zhangsan)");
        ((EditText) activity.findViewById(R.id.edt_Account)).setText("zhangsan");
        ((EditText) activity.findViewById(R.id.edt_Pwd)).setText("Zs123456");
        activity.findViewById(R.id.btn_Login).performClick();
        activity = Screens.awaitNext(activity);
        print(activity);
    }

    private static void print(Activity activity) {
        System.out.println();
        System.out.print(Screens.dump(activity));
        System.out.println();
    }
}
