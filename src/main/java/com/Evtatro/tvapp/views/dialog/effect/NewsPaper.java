/*
 * Spins a view through three full turns back to upright while it grows from a tenth of its size
 * and fades in, all started together.
 */
package com.Evtatro.tvapp.views.dialog.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The rotation keyframes 720 and 360 are spaced evenly over the duration, and the fade
        // outlasts the spin by half.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1).setDuration(mDuration)
        );
    }
}
