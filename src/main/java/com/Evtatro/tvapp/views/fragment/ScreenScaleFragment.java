/*
 * Screen-scale menu built on BaseFragment's shared title and choice rows. Four rows are labelled
 * full screen, 4:3, 16:9 and 16:10, and the remaining rows are hidden. Each click asks the
 * ViewShowChooser to apply that scale before BaseFragment handles the click.
 */
package com.Evtatro.tvapp.views.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.Evtatro.tvapp.R;

public class ScreenScaleFragment extends BaseFragment{

    @Override
    public void onDestroyView() {
        this.mViewShowChooser.hideScreenScaleFragment();
        super.onDestroyView();

    }

    @Override
    protected void initViewFinished() {
        this.mTvFragmentBaseTitle.setText(R.string.scale_screen_title_scale_screen);
        this.mViewChoose0.setText(R.string.scale_screen_full_screen);
        this.mViewChoose1.setText(R.string.scale_screen_43_screen);
        this.mViewChoose2.setText(R.string.scale_screen_169_screen);
        this.mViewChoose3.setText(R.string.scale_screen_1610_screen);

        // Rows 4 to 6 are hidden so only the four scale options can take focus, and focus starts
        // on full screen.
        mPrlChoose4.setVisibility(View.GONE);
        mPrlChoose5.setVisibility(View.GONE);
        mPrlChoose6.setVisibility(View.GONE);
        mPrlChoose0.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prl_choose_0:
                this.mViewShowChooser.fullScreen();
                break;
            case R.id.prl_choose_1:
                this.mViewShowChooser.scale43Screen();
                break;
            case R.id.prl_choose_2:
                this.mViewShowChooser.scale1609Screen();
                break;
            case R.id.prl_choose_3:
                this.mViewShowChooser.scale1610Screen();
                break;
        }
        // Runs after the scale is applied, so BaseFragment's own click handling follows every row
        // choice.
        super.onClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Back closes the menu and reports the key as consumed; all other keys go to BaseFragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.mViewShowChooser.hideScreenScaleFragment();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    @Override
    protected void hideSelf() {
        this.mViewShowChooser.hideScreenScaleFragment();
    }
}
