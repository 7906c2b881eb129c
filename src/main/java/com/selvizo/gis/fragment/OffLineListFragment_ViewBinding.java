/*
 * Looks up five views in a fragment's layout by id and stores them in the fragment's fields, then
 * sets those fields back to null when unbind is called. Each binding object serves one target and
 * allows one unbind.
 */
package com.selvizo.gis.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvizo.gis.R;

public class OffLineListFragment_ViewBinding implements Unbinder {
    private OffLineListFragment target;

    /**
     * Each lookup throws if the id is absent or the view is not of the given class, and the error
     * message names the field.
     */
    public OffLineListFragment_ViewBinding(OffLineListFragment target, View source) {
        this.target = target;

        target.ll_b = Utils.findRequiredViewAsType(source, R.id.ll_b, "field 'll_b'", LinearLayout.class);
        target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
        target.allBtn = Utils.findRequiredViewAsType(source, R.id.all_btn, "field 'allBtn'", Button.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
        target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'uploadBtn'", Button.class);
    }

    @Override
    public void unbind() {
        OffLineListFragment target = this.target;
        // A second unbind throws; the target reference is dropped before the fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_b = null;
        target.num_tv = null;
        target.allBtn = null;
        target.deleteBtn = null;
        target.uploadBtn = null;
    }
}
