package com.Evtatro.tvapp.views.dialog.effect;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slides up from 300 px below its place while fading in.
 */
public class SlideBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}
