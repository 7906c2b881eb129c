/*
 * Shows an attribute popup at the bottom centre of an Activity and dims the Activity while the
 * popup exists. Both constructors build the popup at once, one storing a Res and the other a text
 * address. popup shows it, and dismiss hides it if it is showing. The dismiss handler restores the
 * window's full opacity and then forwards to the caller's OnDismissListener. Actions are reported
 * through OnResActionListener, which setOnResActionListener can replace after creation.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvizo.gis.R;
import com.selvizo.gis.bean.Res;

public class ResAttributeWindowManager {

	private PopupWindow popupWindow;
	private Activity activity;
	private View achorView;
	private Res res;
	private OnResActionListener listener;
	private String blankGroundAddress;
	/**
	 * Public and not assigned here; setVisibleGoHere has an effect only when a caller has set it.
	 */
	public TextView goHere;

	public ResAttributeWindowManager(Activity activity, View anchorView, Res res, OnResActionListener listener, PopupWindow.OnDismissListener onDismissListener) {
		this.activity = activity;
		this.achorView = anchorView;
		this.res = res;
		this.listener = listener;
		createPopupWindow(onDismissListener);
	}

	public ResAttributeWindowManager(Activity activity, View anchorView, String blankGroundAddress, OnResActionListener listener, PopupWindow.OnDismissListener onDismissListener) {
		this.activity = activity;
		this.achorView = anchorView;
		this.blankGroundAddress = blankGroundAddress;
		this.listener = listener;
		createPopupWindow(onDismissListener);
	}

	public void setOnResActionListener(OnResActionListener onResActionListener) {
		this.listener = onResActionListener;
	}

	public void popup() {
		// The anchor only supplies the window token; the popup sits horizontally centred, 24 px
		// above the bottom edge.
		this.popupWindow.showAtLocation(this.achorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 24);
	}

	public void dismiss() {
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
	}

	private void createPopupWindow(PopupWindow.OnDismissListener onDismissListener) {
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(this.activity).inflate(R.layout.gis_dialog_gisaround, null);

		Display display = this.activity.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int screenWidth = point.x;
		// 64 px narrower than the screen leaves 32 px on each side, e.g. 1080 gives 1016. The
		// focusable flag is overridden to false below.
		this.popupWindow = new PopupWindow(view, screenWidth - 64, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Dimming happens at construction, before popup is called, and lasts until the popup is
		// dismissed.
		activity.getWindow().getAttributes().alpha = 0.7F;
		activity.getWindow().setAttributes(activity.getWindow().getAttributes());

		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				activity.getWindow().getAttributes().alpha = 1.0F;
				activity.getWindow().setAttributes(activity.getWindow().getAttributes());
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});
		// A non-null background drawable is set. With outside touches and focus both turned off, a
		// tap outside does not close the popup and it takes no key focus.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setOutsideTouchable(false);
		this.popupWindow.setFocusable(false);
	}

	public void setVisibleGoHere() {
		if (this.goHere != null) {
			// Fixed label. The click forwards to listener.goHere, and listener is read at click
			// time, so a listener set later is the one used.
			this.goHere.setText("到故障点");
			this.goHere.setVisibility(View.VISIBLE);
			this.goHere.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.goHere();
					}
				}
			});
		}
	}

	public interface OnResActionListener {
		void onFault();

		void onSurvey();

		void onResDetail();

		void goHere();
	}
}
