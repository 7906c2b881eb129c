// Stand-in for Android-AlertView: an action sheet (or centred alert) over android.app.AlertDialog,
// listing the destructive entries and then the others, with a cancel button.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public static final int CANCELPOSITION = -1;

    public enum Style {
        ActionSheet
    }

    private final AlertDialog dialog;

    private AlertView(Builder builder) {
        List<String> items = new ArrayList<>();
        if (builder.destructive != null) {
            items.addAll(Arrays.asList(builder.destructive));
        }
        if (builder.others != null) {
            items.addAll(Arrays.asList(builder.others));
        }
        OnItemClickListener listener = builder.listener;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setItems(items.toArray(new String[0]), (d, which) -> {
                    if (listener != null) {
                        listener.onItemClick(this, which);
                    }
                })
                .setOnCancelListener(d -> {
                    if (listener != null) {
                        listener.onItemClick(this, CANCELPOSITION);
                    }
                });
        if (builder.message != null) {
            // an AlertDialog shows a message or a list, not both: the message joins the title
            dialogBuilder.setTitle(builder.title == null ? builder.message : builder.title + "\n" + builder.message);
        }
        if (builder.cancelText != null) {
            dialogBuilder.setNegativeButton(builder.cancelText, (d, which) -> {
                if (listener != null) {
                    listener.onItemClick(this, CANCELPOSITION);
                }
            });
        }
        dialog = dialogBuilder.create();
        if (builder.style == Style.ActionSheet) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private Context context;
        private Style style;
        private String title;
        private String message;
        private String cancelText;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
