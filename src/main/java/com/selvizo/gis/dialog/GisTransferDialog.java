/*
 * Confirm/cancel dialog whose title, button labels, body text and image can be set before it is
 * shown. The setters only store values, and setUiBeforShow applies them to the views that
 * onCreateView found, so it relies on onCreateView having run first. Both buttons dismiss the
 * dialog and then call the matching OnListener method if a listener was given.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.utils.DimenUtil;
import com.selvizo.gis.R;

public final class GisTransferDialog extends BaseDialog<GisTransferDialog> {

	private TextView sureRt, cancelRt, titleRt, name_tv;
	private ImageView iv_bg;
	private String sureSt, cancelSt, titleSt;
	private OnListener mListener;
	private String contentSt;

	public GisTransferDialog(Context context, OnListener listener) {
		super(context);
		this.mListener = listener;
	}

	public void setTitleSt(String titleSt) {
		this.titleSt = titleSt;
	}

	public void setSureSt(String sureSt) {
		this.sureSt = sureSt;
	}

	public void setCancelSt(String cancelSt) {
		this.cancelSt = cancelSt;
	}

	/**
	 * Drawable resource id for the image; 0, the default, means no image is applied.
	 */
	private int imgId;

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public void setContentSt(String contentSt) {
		this.contentSt = contentSt;
	}

	@Override
	public View onCreateView() {
		@SuppressLint("InflateParams")
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_transfer, null);
		sureRt = inflate.findViewById(R.id.sure_rt);
		titleRt = inflate.findViewById(R.id.tv_title);
		cancelRt = inflate.findViewById(R.id.cancel_rt);
		iv_bg = inflate.findViewById(R.id.iv_bg);
		name_tv = inflate.findViewById(R.id.name_tv);

		sureRt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mListener != null) {
					mListener.onSure();
				}
			}
		});

		cancelRt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				if (mListener != null) {
					mListener.onCancel();
				}
			}
		});

		return inflate;
	}

	@Override
	public void setUiBeforShow() {
		// Null or empty strings leave the layout's own text in place, so each value overrides the
		// layout only when it has text.
		if (!TextUtils.isEmpty(sureSt)) {
			sureRt.setText(sureSt);
		}

		if (!TextUtils.isEmpty(cancelSt)) {
			cancelRt.setText(cancelSt);
		}

		if (!TextUtils.isEmpty(contentSt)) {
			name_tv.setText(contentSt);
		}

		// The title view is made visible only when a title was set.
		if (!TextUtils.isEmpty(titleSt)) {
			titleRt.setText(titleSt);
			titleRt.setVisibility(View.VISIBLE);
		}

		if (imgId != 0) {
			iv_bg.setBackgroundResource(imgId);

			// The image's parent must use LinearLayout.LayoutParams, or this cast throws. The
			// fields are edited in place to give a 96dp square with 12dp above and below; at
			// density 3, for example, that is 288 px by 288 px with 36 px margins.
			LinearLayout.LayoutParams ivLayoutParams = (LinearLayout.LayoutParams) iv_bg.getLayoutParams();
			ivLayoutParams.width = DimenUtil.dp2px(mContext, 96);
			ivLayoutParams.height = DimenUtil.dp2px(mContext, 96);
			ivLayoutParams.topMargin = DimenUtil.dp2px(mContext, 12);
			ivLayoutParams.bottomMargin = DimenUtil.dp2px(mContext, 12);
		}
	}

	public interface OnListener {

		void onCancel();

		void onSure();

	}
}
