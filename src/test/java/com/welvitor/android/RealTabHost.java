package com.welvitor.android;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadow of TabHost only records the tabs: their content is never made and a
 * tab's Intent never starts its activity. The legacy screens are tab hosts of activities, so this
 * shadow (named in robolectric.properties in its place) lets the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Lets the real TabSpec run. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
