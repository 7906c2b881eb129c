// Stand-in for FlycoDialog: a BaseDialog whose content spans the screen's width at its bottom edge.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        layout(Gravity.BOTTOM, 1f);
    }
}
