/*
 * Handles remote keys while the splash progress screen is shown: only Back acts, calling
 * hideFragment(256L) on the controller, and every key is reported as handled.
 */
package com.Evtatro.tvapp.views.fragment;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import unnamed.PlayerScreenController;

public class SplashProgressFragment extends Fragment implements IKeyHandler {
    private PlayerScreenController mViewShowChooser;


    /**
     * Must be called before any Back key arrives, because onKeyDown calls the controller without a
     * null check.
     */
    public void setViewChooser(PlayerScreenController viewChooser) {
        mViewShowChooser = viewChooser;
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_DPAD_UP://上
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://下
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://左
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右
                break;
            case KeyEvent.KEYCODE_ENTER://确定
                break;
            case KeyEvent.KEYCODE_BACK://返回
                mViewShowChooser.hideFragment(256L);
                break;
        }
        return true;
    }
}
