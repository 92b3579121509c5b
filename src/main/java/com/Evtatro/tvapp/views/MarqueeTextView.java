package com.Evtatro.tvapp.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView that scrolls its text, when it is too long, while setFocus(true) holds.
 */
public class MarqueeTextView extends TextView {
    private boolean focus = false;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
        // Restarts the marquee, which TextView checks only on focus and layout changes.
        setSelected(focus);
    }

    @Override
    public boolean isFocused() {
        return focus;
    }
}
