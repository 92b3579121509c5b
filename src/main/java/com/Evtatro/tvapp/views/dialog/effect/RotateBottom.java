/*
 * Flips a view up about its X axis from edge-on while it slides 300 pixels upward into place and
 * fades in, all at once.
 */
package com.Evtatro.tvapp.views.dialog.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class RotateBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The slide and flip share one duration, and the fade takes 1.5 times as long.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationX", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}
