/*
 * Asks the user to type the road where a resource lies. Confirming with empty text shows a toast
 * and keeps the dialog open; otherwise the dialog dismisses and passes the typed text to onSure.
 * Cancelling dismisses and calls onCancel.
 */
package com.selvizo.gis.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.utils.ToastUtil;
import com.selvizo.gis.R;

public final class GisDesignInputRoadDialog extends BaseDialog<GisDesignInputRoadDialog> {

    private TextView sureRt, cancelRt;
    private AppCompatEditText contentTv;

    private OnListener mListener;

    public GisDesignInputRoadDialog(Context context, OnListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_design_input_road, null);
        sureRt = inflate.findViewById(R.id.sure_rt);
        sureRt.setText(R.string.common_confirm);
        cancelRt = inflate.findViewById(R.id.cancel_rt);
        contentTv = inflate.findViewById(R.id.content_tv);
        sureRt.setOnClickListener(v -> {
            // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
            // passes the check.
            if (TextUtils.isEmpty(contentTv.getText().toString())) {
                ToastUtil.show("请输入资源所在道路");
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onSure(contentTv.getText().toString());
            }
        });
        cancelRt.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }


    /**
     * Both callbacks run after the dialog has been dismissed, and only when a listener was given.
     */
    public interface OnListener {
        void onSure(String contentText);

        void onCancel();
    }
}
