/*
 * Attaches a listener that only logs each focus gain or loss, with the view involved, either on an
 * activity's window decor view or on a given view.
 */
package com.Evtatro.tvapp.focus;

import android.view.View;

import com.Evtatro.tvapp.MainActivity;
import com.evmero.common.utils.LogUtils;

public class FocusUtils implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(LogUtils.TAG, "FocusUtils" + "--onFocusChange"
                + " hasFocus=" + hasFocus
                + " v=" + v);
    }

    public static void setFocusChangeListener(MainActivity activity) {
        View decorView = activity.getWindow().getDecorView();
        // A new listener is created per call; it holds no state.
        decorView.setOnFocusChangeListener(new FocusUtils());
    }

    public static void setFocusChangeListener(View view) {
        view.setOnFocusChangeListener(new FocusUtils());
    }
}
