/*
 * Builds alert dialogs with a title, a message and one neutral button, and keeps the most recently
 * built dialog so it can be dismissed later.
 */
package com.welvitor.android.manager.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvitor.android.R;

public class OSSDlgManager {
	private Dialog mErrorDialog = null;
	private Context mContext = null;

	public OSSDlgManager(Context context) {
		super();
		this.mContext = context;
	}

	public Dialog getErrorDialog(String title, String error) {
		return getErrorDialog(title, error, null, null);
	}

	public Dialog getErrorDialog(String title, String error,
			String neturlButtonStr, DialogInterface.OnClickListener oc) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setMessage(error);
		mBuilder.setTitle(title);
		// A null or empty label falls back to the button_ok string, and a null listener is
		// replaced by one that only dismisses the dialog.
		mBuilder.setNeutralButton((neturlButtonStr == null || neturlButtonStr.equals("")) ? mContext
				.getString(R.string.button_ok) : neturlButtonStr,
				oc == null ? new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				} : oc);
		// Only the newest dialog is remembered, and removeErrorDialog dismisses just that one. The
		// dialog is returned unshown, so the caller must call show().
		mErrorDialog = mBuilder.create();
		return mErrorDialog;
	}

	public void removeErrorDialog() {
		if (mErrorDialog != null) {
			mErrorDialog.dismiss();
		}
	}

}
