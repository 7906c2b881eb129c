// Stand-in for the wewin printer SDK's progress window: a ProgressDialog with a cancel button over
// work that runs on its own thread; the print job writes its progress texts into the show* fields.
package com.ixvodor.wewinprinter_utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

public class ixvodorPrinterAsyncProgress {

    public static volatile String showTitle = "";
    public static volatile String showMessage = "";
    public static volatile String showRemark = "";
    public static volatile String showIntro = "";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;
    private static final Runnable REFRESH = ixvodorPrinterAsyncProgress::refresh;

    /**
     * Shows the window (on the main thread) and runs the work on a new thread; the window closes
     * when the work returns, then onFinish runs. The cancel button runs onCancel.
     */
    public static void progressRingShowCancelButton(Context context, String title, String message, String remark, String intro,
                                                    Runnable work, Runnable onCancel, Runnable onFinish) {
        showTitle = title;
        showMessage = message;
        showRemark = remark;
        showIntro = intro;
        handler.post(() -> {
            dialog = new ProgressDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (d, which) -> {
                if (onCancel != null) {
                    new Thread(onCancel).start();
                }
            });
            dialog.show();
            refresh();
        });
        new Thread(() -> {
            try {
                work.run();
            } finally {
                handler.post(() -> {
                    handler.removeCallbacks(REFRESH);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = null;
                    if (onFinish != null) {
                        onFinish.run();
                    }
                });
            }
        }).start();
    }

    /** Hides the window's button, e.g. once the last label is on its way. */
    public static void hiddenProgressButton() {
        handler.post(() -> {
            Button button = dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the window's button again, saying whether the job is paused. */
    public static void refreshProgressButton(boolean paused) {
        handler.post(() -> {
            Button button = dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setText(paused ? "取消（已暂停）" : "取消");
            }
        });
    }

    private static void refresh() {
        if (dialog == null) {
            return;
        }
        dialog.setTitle(showTitle);
        dialog.setMessage(showMessage + (showRemark.isEmpty() ? "" : "\n" + showRemark) + (showIntro.isEmpty() ? "" : "\n" + showIntro));
        handler.postDelayed(REFRESH, 200);
    }
}
