/*
 * One listener type joining the View click, touch, focus-change and long-click callbacks.
 */
package com.Evtatro.tvapp.listener;

import android.view.View;

public interface IComplexListener extends View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, View.OnLongClickListener {
}
