/*
 * Connects ConferenceMallActivity's three annotated view fields to views found under a source
 * view, and clears them again on unbind. Binding stops at once with an error if an id is missing
 * or its view has the wrong type. unbind may run only once.
 */
package com.welvitor.android.home.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.welvitor.android.R;

public class ConferenceMallActivity_ViewBinding implements Unbinder {
    private ConferenceMallActivity target;

    public ConferenceMallActivity_ViewBinding(ConferenceMallActivity target) {
        // The single-argument form searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ConferenceMallActivity_ViewBinding(ConferenceMallActivity target, View source) {
        this.target = target;

        target.mRecyclerTab = Utils.findRequiredViewAsType(source, R.id.recyclerTab, "field 'mRecyclerTab'", RecyclerView.class);
        target.mRecyclerTabData = Utils.findRequiredViewAsType(source, R.id.recyclerData, "field 'mRecyclerTabData'", RecyclerView.class);
        target.mSvga1 = Utils.findRequiredViewAsType(source, R.id.svga1, "field 'mSvga1'", SVGAImageView.class);
    }

    @Override
    public void unbind() {
        ConferenceMallActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail the check above and throw.
        this.target = null;

        target.mRecyclerTab = null;
        target.mRecyclerTabData = null;
        target.mSvga1 = null;
    }
}
