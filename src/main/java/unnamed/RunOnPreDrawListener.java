/*
 * Runs an action once, just before the view's next draw, then unregisters itself from both the
 * ViewTreeObserver and the view's attach-state callbacks; attach registers both. observer is
 * refreshed on attach because the view can get a different tree observer then. detach removes the
 * listener from the stored observer if it is still alive, else from the view's current one.
 * Detaching the view from its window also unregisters, so the action is skipped.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public class RunOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener,
        View.OnAttachStateChangeListener {
    public final View view;
    public final Runnable action;

    public ViewTreeObserver observer;

    public RunOnPreDrawListener(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    public static RunOnPreDrawListener attach(View view, Runnable action) {
        RunOnPreDrawListener onPreDrawListener = new RunOnPreDrawListener(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        view.addOnAttachStateChangeListener(onPreDrawListener);
        return onPreDrawListener;
    }

    public void detach() {
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        detach();
        action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        detach();
    }
}
