/*
 * Opens a view from edge-on about its vertical axis while it scales up from nothing and fades in,
 * all at once.
 */
package com.Evtatro.tvapp.views.dialog.effect;

import android.animation.ObjectAnimator;
import android.view.View;

public class Slit extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        // The repeated 88 and repeated .9f keyframes hold the turn and the scale still for one
        // step each before they finish.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, .4f, .8f, 1).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(view, "scaleX", 0, .5f, .9f, .9f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "scaleY", 0, .5f, .9f, .9f, 1).setDuration(mDuration)
        );
    }
}
