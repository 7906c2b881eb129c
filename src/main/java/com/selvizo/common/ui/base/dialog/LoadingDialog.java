/*
 * Keeps at most one spinner dialog app-wide in a static field. show() puts a bare ProgressBar in a
 * Dialog owned by the given activity. If a spinner is already up on an activity that is not
 * finishing, show() leaves it in place. close() hides the spinner and forgets it.
 */
package com.selvizo.common.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * The one progress spinner of the app: show on an activity, close from anywhere.
 */
public class LoadingDialog {

    /**
     * This is static, so any screen can close a spinner that another screen opened.
     */
    private static Dialog dialog;

    public static void show(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            Activity owner = dialog.getOwnerActivity();
            // A spinner whose owner is finishing is replaced. This stops a dying activity from
            // blocking a new spinner.
            if (owner == null || !owner.isFinishing()) {
                return;
            }
            close();
        }
        // A finishing or null activity gets no spinner, because showing a dialog on it would fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setContentView(new ProgressBar(activity));
        // The spinner cannot be dismissed by an outside touch. The back key still cancels it,
        // since setCancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void close() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the window's activity is already gone
                }
            }
            // The field is cleared even when dismiss threw, so the next show() starts fresh.
            dialog = null;
        }
    }
}
