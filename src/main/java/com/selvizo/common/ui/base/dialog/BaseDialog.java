/*
 * Builds a dialog from a Builder. The Builder stores the content view, gravity, size, animation
 * and cancel flags, and applies them all to a new BaseDialog in create(). show() creates the
 * dialog on its first call and reuses it after that, so setter calls made after that first show()
 * no longer reach the window. Subclasses such as MessageDialog and MenuDialog inflate their layout
 * in their constructor. They handle clicks by overriding onClick.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

/**
 * A dialog put together by a Builder: content view, gravity, size and window animation.
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * Window animations: sliding in from the bottom, and the dialog's own scale.
     */
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;

    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Hears the confirm button of a message dialog.
     */
    public interface DialogConfirmListener {
        void onConfirm(BaseDialog dialog);
    }

    /**
     * B is the subclass's own type, so that chained setters return the subclass. For example,
     * MessageDialog.Builder's setGravity returns a MessageDialog.Builder, which still has
     * setMessage. That cast is the reason for the unchecked warning.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context context;
        /**
         * This stays null until create() runs. After dismiss() it is kept, so a later show() shows
         * the same dialog again.
         */
        private BaseDialog dialog;
        private View contentView;
        private int animStyle = ANIM_SCALE;
        private int gravity = Gravity.CENTER;
        /**
         * No setter is shown for width, so every dialog spans the full window width unless a
         * subclass changes the field.
         */
        private int width = WindowManager.LayoutParams.MATCH_PARENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * The layout is inflated with no parent, against the Builder's context.
         */
        public B setContentView(@LayoutRes int layoutId) {
            return setContentView(LayoutInflater.from(context).inflate(layoutId, null, false));
        }

        public B setContentView(View view) {
            contentView = view;
            return (B) this;
        }

        /**
         * This needs setContentView first, because contentView is null until then.
         */
        public <V extends View> V findViewById(int id) {
            return contentView.findViewById(id);
        }

        public B setAnimStyle(int animStyle) {
            this.animStyle = animStyle;
            return (B) this;
        }

        public B setGravity(int gravity) {
            this.gravity = gravity;
            return (B) this;
        }

        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return (B) this;
        }

        public BaseDialog getDialog() {
            return dialog;
        }

        /**
         * Each call builds a fresh BaseDialog and replaces the one held before. Calling show()
         * avoids this when a dialog already exists.
         */
        public BaseDialog create() {
            dialog = new BaseDialog(context);
            // The title feature is turned off before setContentView, because window features have
            // to be requested before content is added.
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // Touching outside can cancel only a cancelable dialog. With setCancelable(false), the
            // outside-touch setting is ignored.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            Window window = dialog.getWindow();
            // When getWindow() is null, the gravity, layout size and animation are skipped, and
            // the dialog keeps its defaults.
            if (window != null) {
                window.setGravity(gravity);
                window.setLayout(width, height);
                window.setWindowAnimations(animStyle);
            }
            return dialog;
        }

        public BaseDialog show() {
            if (dialog == null) {
                create();
            }
            dialog.show();
            return dialog;
        }

        /**
         * Hiding the dialog does not clear the field, so the dialog can be shown again.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * This does nothing here. Subclasses register the Builder on their buttons and override
         * it.
         */
        @Override
        public void onClick(View v) {
        }
    }
}
