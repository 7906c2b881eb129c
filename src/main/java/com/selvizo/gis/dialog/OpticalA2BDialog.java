/*
 * Dialog for choosing a direction, A to B or B to A, with confirm and cancel buttons. The two
 * direction buttons toggle the int field type between 0 and 1, and checkType restyles them so the
 * selected one has the accent background with white text. Clicks on the direction buttons are
 * throttled to one per second. Confirm and cancel both dismiss first and then call OnListener if
 * one was given.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.view.radius.RadiusTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.model.response.GisOpticalItemBean;
import com.selvizo.gis.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public final class OpticalA2BDialog extends BaseDialog<OpticalA2BDialog> {

    private TextView sureRt, cancelRt, content_tv;
    private RadiusTextView atob_rt, btoa_rt;
    private OnListener mListener;
    private GisOpticalItemBean mGisOpticalItemBean;
    /**
     * 0 selects A to B and 1 selects B to A; the value starts at 0.
     */
    private int type;

    public OpticalA2BDialog(Context context, GisOpticalItemBean bean, OnListener listener) {
        super(context);
        this.mGisOpticalItemBean = bean;
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_opticalaz, null);
        sureRt = inflate.findViewById(R.id.sure_rt);
        cancelRt = inflate.findViewById(R.id.cancel_rt);
        atob_rt = inflate.findViewById(R.id.atob_rt);
        btoa_rt = inflate.findViewById(R.id.btoa_rt);
        content_tv = inflate.findViewById(R.id.content_tv);
        // throttleFirst passes the first click and ignores any others within the next second. A
        // tap on the direction already selected changes nothing because of the type check.
        RxView.clicks(atob_rt).throttleFirst(1, TimeUnit.SECONDS).subscribe((click) -> {
            if (type == 1) {
                type = 0;
                checkType();
            }
        });
        RxView.clicks(btoa_rt).throttleFirst(1, TimeUnit.SECONDS).subscribe((click) -> {
            if (type == 0) {
                type = 1;
                checkType();
            }
        });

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

    /**
     * The colours follow type and nothing else. This method is not called during creation, so
     * before the first toggle the buttons show the layout's own styling.
     */
    public void checkType() {
        if (type == 0) {
            // The background colour is set through the RadiusTextView delegate, while the text
            // colour is set on the view itself.
            this.atob_rt.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.common_coloraccent));
            this.atob_rt.setTextColor(mContext.getResources().getColor(R.color.common_white));
            this.btoa_rt.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
            this.btoa_rt.setTextColor(mContext.getResources().getColor(R.color.common_font_color1));
        } else {
            this.atob_rt.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.common_white));
            this.atob_rt.setTextColor(mContext.getResources().getColor(R.color.common_font_color1));
            this.btoa_rt.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.common_coloraccent));
            this.btoa_rt.setTextColor(mContext.getResources().getColor(R.color.common_white));
        }

    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnListener<T> {

        void onCancel();

        void onSure();
    }
}
