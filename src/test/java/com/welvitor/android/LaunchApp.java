package com.welvitor.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test (surefire's name patterns skip it): starts the app the only way a plain JVM
 * can, inside Robolectric, and prints each screen that comes up. Run it with:
 * mvn -q test-compile exec:exec@launch
 * The splash video ends as it would on a device; the guide is swiped to its last page and
 * "start" is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher activity from the manifest: " + launch.getComponent().getClassName());
        Activity activity = Screens.open(launch);
        print(activity);
        while (activity != null) {
            Activity from = activity;
            VideoView video = from.findViewById(R.id.videoView);
            Banner banner = from.findViewById(R.id.banner);
            if (video != null) {
                System.out.println("(the splash video ends)");
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            } else if (banner != null) {
                for (int page = 1; page < banner.getRealCount(); page++) {
                    System.out.println("(swipe to guide page " + (page + 1) + ")");
                    Screens.swipeToNext(banner.getViewPager2());
                    print(from);
                }
                System.out.println("(tap start)");
                from.findViewById(R.id.ivStart).performClick();
            }
            activity = Screens.next(from);
            if (activity != null) {
                print(activity);
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println();
        System.out.print(Screens.dump(activity));
        System.out.println();
    }
}
