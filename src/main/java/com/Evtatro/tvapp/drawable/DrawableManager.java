/*
 * Builds a two-image state-list drawable. image[0] shows while a view is focused, pressed or
 * selected, and image[1] shows while it is in none of these states.
 */
package com.Evtatro.tvapp.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableManager {

    public final static int STATE_FOCUSED = 0;
    public final static int STATE_PRESS = 1;
    public final static int STATE_SELECTED = 2;

    /**
     * Each of these states is added as its own set, so any one of them shows image[0].
     */
    private static final int[] STATES_POSITIVE = {
        android.R.attr.state_focused,
        android.R.attr.state_pressed,
        android.R.attr.state_selected
    };

    /**
     * Negated attributes in one set require all three states to be absent, so this set matches
     * only the idle state.
     */
    private static final int[] STATES_NEGATIVE = {
        -android.R.attr.state_focused,
        -android.R.attr.state_pressed,
        -android.R.attr.state_selected
    };

    /**
     * image holds drawable resource ids and needs at least two entries; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Drawable getStateListDrawable(Resources resources,
            int[] image) {
        StateListDrawable sld = new StateListDrawable();
        for (int state : STATES_POSITIVE) {
            sld.addState(new int[] { state }, resources.getDrawable(image[0]));
        }
        sld.addState(STATES_NEGATIVE, resources.getDrawable(image[1]));
        return sld;
    }
}
