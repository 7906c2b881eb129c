/*
 * Posts every toast and dialog to a Handler on the main looper, so callers on any thread can use
 * them. The dialog looks up the newest live activity from AppManager when the post runs, not when
 * it is queued, and falls back to a toast through show when that activity is gone.
 */
package com.selvizo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvizo.common.app.App;
import com.selvizo.common.ui.base.dialog.BaseDialog;
import com.selvizo.common.ui.base.dialog.MessageDialog;

/**
 * Toasts from any thread, and the one-button message dialog on the screen in front.
 */
public class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        show(App.getContext(), text);
    }

    public static void show(int resId) {
        show(App.getContext(), resId);
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps a queued toast from holding on to the activity that asked
        // for it.
        Context appContext = context.getApplicationContext();
        HANDLER.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
    }

    public static void showDialog(String message) {
        showDialog(message, null);
    }

    /**
     * Shown on the activity in front; the listener hears the confirm button. Without a live
     * activity the message is a toast.
     */
    public static void showDialog(String message, BaseDialog.DialogConfirmListener listener) {
        HANDLER.post(() -> {
            // Read inside the post, so the activity checked is the one in front when the dialog is
            // built.
            Activity activity = AppManager.getAppManager().currentActivity();
            if (!Utils.isEffective(activity)) {
                show(message);
                return;
            }
            // Not cancelable, so back and outside touches don't close it; only the button does.
            new MessageDialog.Builder(activity)
                    .setMessage(message)
                    .setCancel(null)
                    .setCancelable(false)
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // With a null listener the confirm is heard by no one here.
                            if (listener != null) {
                                listener.onConfirm(dialog);
                            }
                        }
                    })
                    .show();
        });
    }
}
