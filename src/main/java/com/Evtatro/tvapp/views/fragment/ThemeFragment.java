/*
 * Shows a static theme screen whose only key action is Back, which opens the settings screen
 * through the controller.
 */
package com.Evtatro.tvapp.views.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import unnamed.PlayerScreenController;

public class ThemeFragment extends Fragment implements IKeyHandler {
    private PlayerScreenController mViewShowChooser;

    public void setViewChooser(PlayerScreenController viewChooser) {
        mViewShowChooser = viewChooser;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the view is not attached here; the fragment manager adds
        // the returned view to the container.
        return inflater.inflate(R.layout.fragment_theme, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                mViewShowChooser.showSettingsFragment();
                break;
        }

        // Every key is reported as handled, including those with no action.
        return true;
    }
}
