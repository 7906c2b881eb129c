// Stand-in for FlycoDialog: an android.app.Dialog that fills the window with a transparent container
// (mLlTop) holding the subclass's view, sized by widthScale, with optional enter and exit animations.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T> extends Dialog {

    protected Context mContext;
    /** Fills the window; the content view sits inside it, centred unless a subclass moves it. */
    protected LinearLayout mLlTop;

    private View content;
    private int gravity = Gravity.CENTER;
    private float widthScale = 0.85f;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private boolean dismissing;
    private boolean cancelOnTouchOutside = true;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The dialog's view, built once when the dialog is first shown. */
    public abstract View onCreateView();

    /** Called on each show, after onCreateView, to fill the view in. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return (T) this;
    }

    /** Defaults for subclasses: where the content sits, and its width as a share of the screen. */
    void layout(int gravity, float widthScale) {
        this.widthScale = widthScale;
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTop = new LinearLayout(mContext);
        mLlTop.setGravity(gravity);
        mLlTop.setOnClickListener(v -> {
            if (cancelOnTouchOutside) {
                dismiss();
            }
        });
        content = onCreateView();
        content.setClickable(true);
        mLlTop.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mLlTop, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale);
        content.setLayoutParams(params);
        content.setTranslationX(0);
        content.setTranslationY(0);
        content.setAlpha(1);
        if (showAnim != null) {
            showAnim.playOn(content, null);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        cancelOnTouchOutside = cancel;
    }

    /** With an exit animation, the dialog closes when the animation ends. */
    @Override
    public void dismiss() {
        if (dismissAnim == null || content == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.playOn(content, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                BaseDialog.super.dismiss();
            }
        });
    }
}
