/*
 * Drives the app from its launcher intent: finishing the splash video leads to a three-page guide,
 * whose start button shows only on the last page and leads to a sign-in screen with its fields
 * filled in. A second launch goes from the splash straight to sign-in. Each screen change is read
 * with Screens.next from the screen before it.
 */
package com.welvitor.android.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import com.selvizo.user.activity.LoginActivity;
import com.welvitor.android.R;
import com.welvitor.android.Screens;
import com.welvitor.android.home.activity.SplashActivity;
import com.welvitor.android.home.activity.WelcomeAdsActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * First run: splash video → three guide pages → start → sign-in, with its fields filled in;
     * a second start skips the guide.
     */
    @Test
    public void firstRunShowsGuideThenSignIn() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);

        // The video is not played; the test calls the completion listener the splash set on its
        // VideoView, with a null player, to move the splash on.
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        Activity guide = Screens.next(splash);
        assertTrue(guide instanceof WelcomeAdsActivity);
        Banner banner = guide.findViewById(R.id.banner);
        assertEquals(3, banner.getRealCount());
        View start = guide.findViewById(R.id.ivStart);
        // The start button stays GONE after the first swipe (page two) and becomes VISIBLE only
        // after the second swipe, on page three of three.
        assertEquals(View.GONE, start.getVisibility());
        Screens.swipeToNext(banner.getViewPager2());
        assertEquals(View.GONE, start.getVisibility());
        Screens.swipeToNext(banner.getViewPager2());
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        Activity login = Screens.next(guide);
        assertTrue(login instanceof LoginActivity);
        assertEquals("zb", ((EditText) login.findViewById(R.id.username_et)).getText().toString());
        assertEquals("uat", ((EditText) login.findViewById(R.id.pwd_et)).getText().toString());

        Activity again = launch();
        shadowOf((VideoView) again.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(Screens.next(again) instanceof LoginActivity);
    }

    private static Activity launch() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The intent is the launcher intent the package manager resolves for the app's own
        // package, so the first screen is whatever the manifest declares as launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Screens.open(intent);
    }
}
