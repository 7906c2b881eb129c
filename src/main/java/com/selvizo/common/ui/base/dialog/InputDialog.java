/*
 * Shows a titled dialog with one text field and confirm and cancel buttons, built on the Flyco
 * BaseDialog. The title is stored at construction and applied only when the base class calls
 * onCreateView to inflate the layout. The listener is read at click time, so it may be set before
 * or after showing. Either button dismisses the dialog first, then reports the typed text or the
 * cancel to the listener if one is set.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.selvizo.common.R;

public final class InputDialog extends BaseDialog<InputDialog> {

    public interface OnListener {
        void onSure(String content);

        void onCancel();
    }


    private TextView cancelRt;
    private TextView sureRt;
    private EditText content_tv;
    private TextView tv_title;

    private String title;

    private OnListener listener;

    /**
     * A null listener means both buttons only dismiss the dialog.
     */
    public void setListener(OnListener listener) {
        this.listener = listener;
    }


    public InputDialog(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_input, null);
        sureRt = view.findViewById(R.id.sure_rt);
        cancelRt = view.findViewById(R.id.cancel_rt);
        content_tv = view.findViewById(R.id.content_tv);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);

        sureRt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (listener != null) {
                    // An empty field gives an empty string, not null, so onSure always receives a
                    // non-null value.
                    String content = content_tv.getText().toString();
                    listener.onSure(content);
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
