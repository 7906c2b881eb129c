// Stand-in for the wewin printer SDK: a spinning ProgressDialog with a message, not yet shown.
package cn.com.ixvodor.extapi.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class AsyncProgressDialog {

    public static ProgressDialog initProcessDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        return dialog;
    }
}
