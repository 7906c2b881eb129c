package com.welvitor.android.manager.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * The dialogs of a legacy screen: one progress, error or information dialog at a time (showing
 * one closes the last), and the static one-off prompts.
 */
public class DlgManager {

	/** The two buttons of showRadioDialog. */
	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	/** The chosen row of showListDialog: its text and index. */
	public interface DialogItemClickListener {
		void confirm(String result, int which);
	}

	private final Context mContext;
	private Dialog mDialog;

	public DlgManager(Context context) {
		mContext = context;
	}

	public void dismissDlg() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	public void showProgressDlg(String info) {
		showProgressDlg(null, info, null, null, true);
	}

	/** A spinner with the text; the button is shown only when it has a text. */
	public void showProgressDlg(String title, String info, String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
		dismissDlg();
		ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setTitle(title);
		dialog.setMessage(info);
		dialog.setCancelable(cancelable);
		if (positiveBtntxt != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveBtntxt, positiveClickListener);
		}
		show(dialog);
	}

	public void showErrorDlg(String title, String info, String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
		showInfoDlg(title, info, null, positiveBtntxt, positiveClickListener, cancelable);
	}

	public void showInfoDlg(String title, String info, Drawable icon, String positiveBtntxt,
			DialogInterface.OnClickListener positiveClickListener, boolean cancelable) {
		dismissDlg();
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title)
				.setMessage(info).setIcon(icon).setCancelable(cancelable)
				.setPositiveButton(positiveBtntxt == null ? "确定" : positiveBtntxt, positiveClickListener);
		show(builder.create());
	}

	private void show(Dialog dialog) {
		mDialog = dialog;
		if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * A message with "确定" (and "取消" when there is a listener); the listener hears which was
	 * tapped.
	 */
	public static void showRadioDialog(Activity activity, String title, String msg,
			final DialogClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.confirm();
						}
					}
				});
		if (listener != null) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.cancel();
				}
			});
		}
		builder.show();
	}

	/** A list of choices; the tapped one is handed to the listener. */
	public static void showListDialog(Activity activity, String title, final String[] items,
			final DialogItemClickListener listener) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm(items[which], which);
					}
				}).show();
	}
}
