/*
 * Shakes a view sideways by stepping translationX through the listed keyframes, swinging between
 * -25 and 25 and ending back at 0.
 */
package com.Evtatro.tvapp.views.dialog.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class Shake extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // All keyframes are spaced evenly over one duration.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, .1f, -25, .26f, 25, .42f, -25, .58f, 25, .74f, -25, .9f, 1, 0).setDuration(mDuration)
        );
    }
}
