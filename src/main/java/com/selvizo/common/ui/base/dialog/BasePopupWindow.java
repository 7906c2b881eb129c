/*
 * Holds the setup for a popup window in a Builder that mirrors BaseDialog's. The Builder inflates
 * the content view, finds views in it, and keeps an animation style and a gravity. The popupWindow
 * field is read only by dismiss(), and dismiss() does nothing while that field is null.
 */
package com.selvizo.common.ui.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * A popup window put together by a Builder, the way BaseDialog's Builder makes a dialog: content
 * view, gravity and window animation.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    /**
     * This uses the same self-typed generic as BaseDialog.Builder, so subclasses chain their own
     * setters.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context context;
        private View contentView;
        private BasePopupWindow popupWindow;
        /**
         * The default animation is shared with dialogs through BaseDialog's constant.
         */
        private int animStyle = BaseDialog.ANIM_SCALE;
        private int gravity = Gravity.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public B setContentView(@LayoutRes int layoutId) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // This throws if called before setContentView, because contentView is still null.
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

        public void dismiss() {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }

        @Override
        public void onClick(View v) {
        }
    }
}
