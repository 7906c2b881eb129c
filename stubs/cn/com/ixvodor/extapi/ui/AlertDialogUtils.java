// Stand-in for the wewin printer SDK: plain AlertDialogs with one or two buttons.
package cn.com.ixvodor.extapi.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogUtils {

    public static void showAlertDialog(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }

    public static void showAlertDialog(Context context, String title, String message, String positive, DialogInterface.OnClickListener onPositive,
                                       String negative, DialogInterface.OnClickListener onNegative) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }
}
