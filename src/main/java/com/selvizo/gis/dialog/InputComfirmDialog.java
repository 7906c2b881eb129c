/*
 * Dialog with a text field and a confirm button that returns the entered text. The button's
 * listener is attached in setUiBeforShow rather than in onCreateView, and it uses the views stored
 * there.
 */
package com.selvizo.gis.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.aries.ui.view.radius.RadiusTextView;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.gis.R;

public final class InputComfirmDialog extends BaseDialog<InputComfirmDialog> {

    private RadiusTextView sure_rt;
    private EditText et_content;
    private OnListener onListener;

    public InputComfirmDialog(Context context, OnListener onListener) {
        super(context);
        this.onListener = onListener;
    }

    @Override
    public View onCreateView() {
        @SuppressLint("InflateParams")
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.gis_dialog_input_confirm, null);
        sure_rt = inflate.findViewById(R.id.sure_rt);
        et_content = inflate.findViewById(R.id.et_content);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        sure_rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onSure is called, and onSure gets the text as typed,
                // which may be empty; with no listener, the input is dropped.
                dismiss();
                if (onListener != null) {
                    onListener.onSure(et_content.getText().toString());
                }
            }
        });
    }

    public interface OnListener {

        void onSure(String content);
    }
}
