package com.Evtatro.tvapp.views.dialog.effect;

/**
 * The dialog entrance effect the dialogs use; getAnimator gives a fresh effect object each call.
 */
public enum Effectstype {
    SlideBottom(SlideBottom.class);

    private final Class<? extends BaseEffects> effectsClazz;

    Effectstype(Class<? extends BaseEffects> mclass) {
        effectsClazz = mclass;
    }

    public BaseEffects getAnimator() {
        try {
            return effectsClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
