/*
 * Shows a message dialog with a confirm button and an optional cancel button, built on the Flyco
 * BaseDialog. The message and the cancel visibility are kept in fields and applied only when the
 * base class calls onCreateView. Because of this, setCancelBtnVisible must be called before the
 * view is created to take effect. Each button dismisses the dialog and then forwards to the
 * listener if one is set.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.R;

public final class TipsDialog extends BaseDialog<TipsDialog> {

    public interface OnListener {
        void onSure();

        void onCancel();
    }


    private TextView cancelRt;
    private TextView sureRt;
    private TextView content_tv;
    private int cancelRTVisible;

    private String tips;

    private OnListener listener;

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, which is passed
     * straight to setVisibility.
     */
    public void setCancelBtnVisible(int visible){
        cancelRTVisible = visible;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }


    public TipsDialog(Context context, String tip) {
        super(context);
        // Cancel starts hidden, so a dialog with no further setup shows only the confirm button.
        cancelRTVisible = View.GONE;
        tips = tip;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_tips, null);
        sureRt = view.findViewById(R.id.sure_rt);
        cancelRt = view.findViewById(R.id.cancel_rt);
        cancelRt.setVisibility(cancelRTVisible);
        content_tv = view.findViewById(R.id.content_tv);
        content_tv.setText(tips);

        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        cancelRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }


    @Override
    public void setUiBeforShow() {
    }


}
