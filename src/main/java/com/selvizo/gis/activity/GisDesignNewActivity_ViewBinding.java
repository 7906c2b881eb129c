/*
 * Extends the base map binding for GisDesignNewActivity. The base constructor binds every shared
 * map view first, then this class binds the operate bar, the list and create actions, and the
 * trace start, stop and submit controls with their time and distance labels. unbind() clears these
 * fields before handing over to the base, so each level clears what it bound.
 */
package com.selvizo.gis.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.Utils;

import com.aries.ui.view.radius.RadiusLinearLayout;
import com.selvizo.common.ui.view.LineControllerView;
import com.selvizo.gis.R;

/**
 * 规划设计
 */
public class GisDesignNewActivity_ViewBinding extends BaseGisMapActivity_ViewBinding {
    /**
     * This separate, more specific reference hides the base class's private target. Each level
     * tracks its own unbound state.
     */
    private GisDesignNewActivity target;

    public GisDesignNewActivity_ViewBinding(GisDesignNewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GisDesignNewActivity_ViewBinding(GisDesignNewActivity target, View source) {
        // Must run first: the base binds and checks all shared views before any fields of this
        // class are touched.
        super(target, source);

        this.target = target;

        // Binds the same title_tv id that the base already put into tvTitle, so both fields hold
        // one view.
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
        // The id rl_operate fills llSure, and tv_operate_name fills tvSureName. The field names do
        // not follow the ids.
        target.llSure = Utils.findRequiredViewAsType(source, R.id.rl_operate, "field 'llSure'", RadiusLinearLayout.class);
        target.tvSureName = Utils.findRequiredViewAsType(source, R.id.tv_operate_name, "field 'tvSureName'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.lcOc = Utils.findRequiredViewAsType(source, R.id.lc_oc, "field 'lcOc'", LineControllerView.class);
        target.llOc = Utils.findRequiredViewAsType(source, R.id.ll_oc, "field 'llOc'", LinearLayout.class);
        target.tvOclist = Utils.findRequiredViewAsType(source, R.id.tv_oclist, "field 'tvOclist'", TextView.class);
        target.tvCreateoc = Utils.findRequiredViewAsType(source, R.id.tv_createoc, "field 'tvCreateoc'", TextView.class);
        target.tvRecall = Utils.findRequiredViewAsType(source, R.id.tv_recall, "field 'tvRecall'", TextView.class);
        target.tvCreate = Utils.findRequiredViewAsType(source, R.id.tv_create, "field 'tvCreate'", TextView.class);
        target.rllTrace = Utils.findRequiredViewAsType(source, R.id.rll_trace, "field 'rllTrace'", RadiusLinearLayout.class);
        target.rllStopTrace = Utils.findRequiredViewAsType(source, R.id.rll_stop_trace, "field 'rllStopTrace'", RadiusLinearLayout.class);
        target.rllStartTrace = Utils.findRequiredViewAsType(source, R.id.rll_start_trace, "field 'rllStartTrace'", RadiusLinearLayout.class);
        target.rllSubmitTrace = Utils.findRequiredViewAsType(source, R.id.rll_submit_trace, "field 'rllSubmitTrace'", RadiusLinearLayout.class);
        // The trace time and distance labels must be AppCompatTextView or a subclass; a plain
        // TextView at these ids fails the cast check.
        target.tvTraceTime = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tvTraceTime'", AppCompatTextView.class);
        target.tvTraceDistance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tvTraceDistance'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        GisDesignNewActivity target = this.target;
        // A repeat call throws here, before super.unbind() could raise its own error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_tv = null;
        target.llSure = null;
        target.tvSureName = null;
        target.tvCancel = null;
        target.lcOc = null;
        target.llOc = null;
        target.tvOclist = null;
        target.tvCreateoc = null;
        target.tvRecall = null;
        target.tvCreate = null;
        target.rllTrace = null;
        target.rllStopTrace = null;
        target.rllStartTrace = null;
        target.rllSubmitTrace = null;
        target.tvTraceTime = null;
        target.tvTraceDistance = null;

        // Runs last, so the base's fields and its target are cleared only after this class's
        // fields.
        super.unbind();
    }
}
