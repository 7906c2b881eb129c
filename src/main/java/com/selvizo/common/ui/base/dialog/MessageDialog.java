/*
 * Builds a confirm dialog on BaseDialog.Builder. It has a title, a message with a chosen
 * alignment, a confirm button and a cancel button. The constructor inflates the layout and routes
 * both buttons to this Builder's onClick. onClick dismisses the dialog and then tells the listener
 * which button was pressed. Empty texts hide the title or the cancel button, but the confirm
 * button is never hidden.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.selvizo.common.R;

/**
 * Title, message and up to two buttons; an empty cancel text hides the cancel button.
 */
public final class MessageDialog {

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final TextView messageView;
        private final TextView cancelView;
        private final TextView confirmView;
        private OnListener listener;

        public Builder(Context context) {
            // The message is centred by default.
            this(context, Gravity.CENTER);
        }

        /**
         * @param messageGravity how the message lines up, for example Gravity.LEFT for a list
         */
        public Builder(Context context, int messageGravity) {
            super(context);
            setContentView(R.layout.common_dialog_message);
            titleView = findViewById(R.id.tv_message_title);
            messageView = findViewById(R.id.tv_message_message);
            cancelView = findViewById(R.id.tv_message_cancel);
            confirmView = findViewById(R.id.tv_message_confirm);
            messageView.setGravity(messageGravity);
            cancelView.setOnClickListener(this);
            // Both buttons share one handler, which tells them apart by comparing the view it is
            // given.
            confirmView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence title) {
            titleView.setText(title);
            // An empty or null title takes the title out of the layout (GONE), so the message
            // moves up.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            messageView.setText(message);
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(getContext().getString(message));
        }

        public Builder setConfirm(CharSequence text) {
            confirmView.setText(text);
            return this;
        }

        public Builder setConfirm(@StringRes int text) {
            return setConfirm(getContext().getString(text));
        }

        public Builder setCancel(@StringRes int text) {
            return setCancel(getContext().getString(text));
        }

        public Builder setCancel(CharSequence text) {
            cancelView.setText(text);
            // An empty or null text hides the cancel button, which leaves a single-button dialog.
            // Setting a non-empty text later shows it again.
            cancelView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first, whether or not a listener is set.
            dismiss();
            if (listener == null) {
                return;
            }
            // Any view other than the confirm button counts as cancel. In practice that is only
            // the cancel button.
            if (v == confirmView) {
                listener.onConfirm(getDialog());
            } else {
                listener.onCancel(getDialog());
            }
        }
    }
}
