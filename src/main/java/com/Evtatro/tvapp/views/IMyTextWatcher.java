/*
 * Mirrors Android's TextWatcher callbacks with an added View argument, so one listener can tell
 * which view's text changed.
 */
package com.Evtatro.tvapp.views;

import android.text.Editable;
import android.view.View;

public interface IMyTextWatcher {

    public void beforeTextChanged(View view, CharSequence s, int start, int count, int after);

    public void onTextChanged(View view, CharSequence s, int start, int before, int count);

    public void afterTextChanged(View view, Editable s);
}
