package com.welvitor.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part (robolectric.properties): the activities that an ActivityGroup shows in its TabHost
 * (the legacy screens' tabs) run as on a device. Robolectric's own shadows of TabHost, its
 * TabSpec and ActivityGroup keep the tabs and the current child in lists of their own and start
 * no child; these shadows replace them and leave the platform's code to run. The children then
 * start through LocalActivityManager and ActivityThread.startActivityNow, whose check for an
 * SDK-sandbox activity asks the package manager for a name that Robolectric's package manager
 * doesn't answer (no activity of this app is one).
 */
public final class ActivityGroupHost {

    private ActivityGroupHost() {
    }

    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }

    /**
     * A group as on a device: its current activity is its LocalActivityManager's, and a group
     * that a group hosts (the legacy screens are all groups) has the one that started it as its
     * parent (Robolectric's knows only those it was given).
     */
    @Implements(ActivityGroup.class)
    public static class PlatformActivityGroup extends ShadowActivityGroup {

        @Implementation
        @Override
        protected Activity getCurrentActivity() {
            return ((ActivityGroup) realActivity).getLocalActivityManager().getCurrentActivity();
        }

        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
    public static class NoSandboxActivity {

        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
