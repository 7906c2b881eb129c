/*
 * Finds WelcomeAdsActivity's banner and start view under a source view, assigns them to its
 * fields, and nulls them on unbind. A missing id, or a banner of the wrong type, fails at bind
 * time. Calling unbind a second time throws IllegalStateException.
 */
package com.welvitor.android.home.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.welvitor.android.R;

public class WelcomeAdsActivity_ViewBinding implements Unbinder {
    private WelcomeAdsActivity target;

    public WelcomeAdsActivity_ViewBinding(WelcomeAdsActivity target) {
        // Uses the window's decor view so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeAdsActivity_ViewBinding(WelcomeAdsActivity target, View source) {
        this.target = target;

        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // Only a plain View is required here, so the start button may be any view type.
        target.mIvStart = Utils.findRequiredView(source, R.id.ivStart, "field 'mIvStart'");
    }

    @Override
    public void unbind() {
        WelcomeAdsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.mIvStart = null;
    }
}
