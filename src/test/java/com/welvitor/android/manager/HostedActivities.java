package com.welvitor.android.manager;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host part Robolectric lacks on SDK 35 for activities hosted in an ActivityGroup (a
 * TabHost's intent tabs, LocalActivityManager). Use all five: @Config(shadows = {
 * HostedActivities.Launch.class, HostedActivities.Parent.class, HostedActivities.Group.class,
 * HostedActivities.Tabs.class, HostedActivities.Tab.class }).
 */
public final class HostedActivities {

    private HostedActivities() {
    }

    /**
     * Launching a hosted activity asks whether its intent is an SDK sandbox activity, which
     * Robolectric's package manager can't answer; on a device an app's own activity is not.
     */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class Launch {

        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** A hosted activity's parent is the group that launched it (Robolectric only knows one it was told). */
    @Implements(Activity.class)
    public static class Parent extends ShadowActivity {

        @Implementation
        @Override
        protected Activity getParent() {
            Activity parent = super.getParent();
            return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /**
     * A group as on a device: its current activity is its LocalActivityManager's (Robolectric's
     * own shadow of ActivityGroup only knows one it was told).
     */
    @Implements(ActivityGroup.class)
    public static class Group extends Parent {
    }

    /**
     * A TabHost as on a device: its tabs show their content, a hosted activity for an intent tab
     * (Robolectric's own shadow only keeps the tabs' specs).
     */
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {
    }

    /** A tab's spec as on a device (see Tabs). */
    @Implements(TabHost.TabSpec.class)
    public static class Tab {
    }
}
