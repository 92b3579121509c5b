package com.Evtatro.tvapp.views.dialog.effect;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * Base of the dialog entrance effects: a subclass adds its animators to the set in setupAnimation,
 * each lasting mDuration milliseconds.
 */
public abstract class BaseEffects {
    private static final int DURATION = 700;

    protected long mDuration = DURATION;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        setupAnimation(view);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }

    public BaseEffects setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }
}
