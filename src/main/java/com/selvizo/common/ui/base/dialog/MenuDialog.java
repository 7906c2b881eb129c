/*
 * Builds a bottom-sheet-style menu on BaseDialog.Builder: a title, one row per choice, and a
 * cancel button. setList turns each item into its text and adds a 48dp TextView row that knows its
 * position. Tapping a row dismisses the dialog and then reports the position and text. Tapping
 * cancel dismisses it and calls onCancel. A listener set after setList still receives the clicks,
 * because rows read the field when they are tapped.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.selvizo.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A title over a list of choices and a cancel button. Each choice shows its item's text
 * (toString); the listener gets its position and that text.
 */
public final class MenuDialog {

    public interface OnListener<T> {
        /**
         * t is the text shown in the row, that is, String.valueOf of the item that was given.
         */
        void onSelected(BaseDialog dialog, int position, T t);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView titleView;
        private final LinearLayout listView;
        private final TextView cancelView;
        private final List<String> items = new ArrayList<>();
        /**
         * This is read at click time, not when rows are made. It may be null, and then clicks only
         * dismiss.
         */
        private OnListener<String> listener;

        public Builder(Context context) {
            super(context);
            // Inflating here lets the final view fields below be found before any setter runs.
            setContentView(R.layout.common_dialog_menu);
            titleView = findViewById(R.id.tv_menu_title);
            listView = findViewById(R.id.ll_menu_list);
            cancelView = findViewById(R.id.tv_menu_cancel);
            // Only the cancel view is wired to this Builder, so every call to onClick means
            // cancel.
            cancelView.setOnClickListener(this);
        }

        public Builder setTitle(CharSequence title) {
            titleView.setText(title);
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(getContext().getString(title));
        }

        /**
         * Copies the varargs into a list and then delegates, so both overloads share the clearing
         * logic.
         */
        public Builder setList(String... data) {
            List<String> list = new ArrayList<>();
            for (String item : data) {
                list.add(item);
            }
            return setList(list);
        }

        public Builder setList(List<?> data) {
            // A new list replaces the old rows rather than adding to them. Both the texts and the
            // views are cleared.
            items.clear();
            listView.removeAllViews();
            // A null list just leaves the menu empty. A null element becomes the row text "null"
            // through String.valueOf.
            if (data != null) {
                for (Object item : data) {
                    addItem(String.valueOf(item));
                }
            }
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            this.listener = listener;
            return this;
        }

        private void addItem(String text) {
            // The position is taken before the add, so rows are numbered from 0 in list order. For
            // example, the third item gets position 2.
            int position = items.size();
            items.add(text);
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.common_text_black));
            // The row height is 48dp converted to pixels for this screen. At a density of 3.0 that
            // is 144 px.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getContext().getResources().getDisplayMetrics());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does not stack it on this one.
                dismiss();
                if (listener != null) {
                    listener.onSelected(getDialog(), position, text);
                }
            });
            listView.addView(view);
        }

        @Override
        public void onClick(View v) {
            dismiss();
            if (listener != null) {
                listener.onCancel(getDialog());
            }
        }
    }
}
