// Stand-in for FlycoAnimation: enters from the right edge, overshoots a little and settles.
package com.flyco.animation.BounceEnter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Slides in from the right edge, overshooting 30 dp, while fading in.
 */
public class BounceRightEnter extends BaseAnimatorSet {

    @Override
    protected Animator[] createAnimators(View view) {
        float width = view.getResources().getDisplayMetrics().widthPixels;
        float density = view.getResources().getDisplayMetrics().density;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationX", width, -30 * density, 10 * density, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1)
        };
    }
}
