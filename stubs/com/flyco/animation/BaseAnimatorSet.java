// Stand-in for FlycoAnimation: an enter or exit animation, built as an AnimatorSet and played on a view.
package com.flyco.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected long duration = 500;

    /** The animators that together make this animation on the view. */
    protected abstract Animator[] createAnimators(View view);

    public Animator playOn(View view, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createAnimators(view));
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
        return set;
    }
}
