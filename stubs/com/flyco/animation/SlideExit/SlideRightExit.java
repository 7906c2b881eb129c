// Stand-in for FlycoAnimation: leaves by sliding out past the right edge.
package com.flyco.animation.SlideExit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Slides right by the screen width while fading out.
 */
public class SlideRightExit extends BaseAnimatorSet {

    @Override
    protected Animator[] createAnimators(View view) {
        float width = view.getResources().getDisplayMetrics().widthPixels;
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "translationX", 0, width),
                ObjectAnimator.ofFloat(view, "alpha", 1, 0)
        };
    }
}
