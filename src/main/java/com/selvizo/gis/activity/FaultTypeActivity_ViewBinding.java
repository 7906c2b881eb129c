/*
 * Binds FaultTypeActivity's close, more and title controls and its three fault rows from the
 * layout, then clears them on unbind. A second unbind throws.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.gis.R;

public class FaultTypeActivity_ViewBinding implements Unbinder {
    private FaultTypeActivity target;

    public FaultTypeActivity_ViewBinding(FaultTypeActivity target) {
        // Searches the window's decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public FaultTypeActivity_ViewBinding(FaultTypeActivity target, View source) {
        this.target = target;

        // Any of the six ids that is missing, or has the wrong view type, aborts binding with an
        // error naming the field.
        target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", ImageButton.class);
        target.moreIv = Utils.findRequiredViewAsType(source, R.id.more_iv, "field 'moreIv'", ImageButton.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.fault1Ll = Utils.findRequiredViewAsType(source, R.id.fault1_ll, "field 'fault1Ll'", LinearLayout.class);
        target.fault2Ll = Utils.findRequiredViewAsType(source, R.id.fault2_ll, "field 'fault2Ll'", LinearLayout.class);
        target.fault3Ll = Utils.findRequiredViewAsType(source, R.id.fault3_ll, "field 'fault3Ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FaultTypeActivity target = this.target;
        // Rejects a repeat call, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.closeIv = null;
        target.moreIv = null;
        target.titleTv = null;
        target.fault1Ll = null;
        target.fault2Ll = null;
        target.fault3Ll = null;
    }
}
