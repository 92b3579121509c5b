/*
 * Fills a settings menu of up to seven fixed rows from a string array chosen by whether the device
 * is an ATSC model, and routes row clicks to other screens through mViewShowChooser.
 * initViewFinished runs first: it records the model in IS_ATSC, drops the array's second entry,
 * writes the remaining labels into the rows from the top and hides the unused rows. onClick later
 * reads IS_ATSC to pick which screen each row opens. Back, hideSelf and view teardown all close
 * the menu with the same hideSettingsFragment call.
 */
package com.Evtatro.tvapp.views.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.test.Tester;
import com.evmero.common.utils.LogUtils;

public class SettingsFragment extends BaseFragment {
    /**
     * Written only in initViewFinished; until that runs it stays false and clicks use the non-ATSC
     * map.
     */
    private boolean IS_ATSC = false;

    @Override
    public void onClick(View v) {
        // The row's own action runs before the base class handling in super.onClick.
        if (IS_ATSC) {
            onClickATSC(v);
        } else {
            onClickNoneATSC(v);
        }
        super.onClick(v);
    }

    private void onClickNoneATSC(View v) {
        switch (v.getId()) {
            case R.id.prl_choose_0:
                mViewShowChooser.showScanFragment();
                break;
            case R.id.prl_choose_1:
                mViewShowChooser.showDecodeFragment();
                break;
            case R.id.prl_choose_2:
                mViewShowChooser.showAboutFragment();
                break;
            case R.id.prl_choose_3:
                mViewShowChooser.showThemeFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Differs from the non-ATSC map: row 1 opens the parental-control dialog, decode and about
     * move down one row, and no row opens the theme screen.
     */
    private void onClickATSC(View v) {
        switch (v.getId()) {
            case R.id.prl_choose_0:
                mViewShowChooser.showScanFragment();
                break;
            case R.id.prl_choose_1:
                Tester.showParentControlDialog(mViewShowChooser);
                break;
            case R.id.prl_choose_2:
                mViewShowChooser.showDecodeFragment();
                break;
            case R.id.prl_choose_3:
                mViewShowChooser.showAboutFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onDestroyView() {
        mViewShowChooser.hideSettingsFragment();
        super.onDestroyView();
    }

    @Override
    protected void initViewFinished() {
        mTvFragmentBaseTitle.setText(R.string.settings_title_settings);

        boolean isATSC = mIForViewChooser.isATSCModel();
        if (isATSC){
            LogUtils.d(LogUtils.TAG, "SettingsFragment--initViewFinished atsc");
            IS_ATSC = true;
            // ATSC
            String[] settingsLists = mResources.getStringArray(R.array.settings_atsc_list);
            // The entry at index 1 is removed, so an array of n labels fills n - 1 rows.
            settingsLists = judgeIfCloseOnlineEPG(settingsLists);
            for (int i = 0; i < settingsLists.length; i++) {
                configDisplay(settingsLists[i], i);
            }
            doHideLayout(settingsLists.length);
        }else{
            // DVB
            IS_ATSC = false;
            String[] settingsLists = mResources.getStringArray(R.array.setting_dvb_list);
            settingsLists = judgeIfCloseOnlineEPG(settingsLists);
            for (int i = 0; i < settingsLists.length; i++) {
                configDisplay(settingsLists[i], i);
            }
            doHideLayout(settingsLists.length);
        }
        // Rows 5 and 6 are hidden whatever the list length, so at most rows 0 to 4 can show.
        mPrlChoose5.setVisibility(View.GONE);
        mPrlChoose6.setVisibility(View.GONE);
        // Row 0 always stays visible, because the trimmed list holds at least one label.
        mPrlChoose0.requestFocus();
    }

    /**
     * Copies every element except the one at index 1, keeping order; after that index, j trails i
     * by one. The input needs at least two elements, since with fewer the new array is too short
     * for the copy and the assignment throws.
     */
    private String[] judgeIfCloseOnlineEPG(String[] settingsLists) {
        int size = settingsLists.length;
        String[] strings = new String[size - 1];
        int j = 0;
        for (int i = 0; i < size; i++) {
            if (i != 1) {
                strings[j] = settingsLists[i];
                j++;
            }
        }
        return strings;
    }

    /**
     * Hides rows from the first unused one down to row 6 by falling through with no break until
     * case 1. Example: fragLength 4 gives newLength 3, hiding rows 4, 5 and 6 and leaving rows 0
     * to 3. A newLength of 0 or outside 1 to 7 hides nothing.
     */
    private void doHideLayout(int fragLength) {
        int newLength = 7 - fragLength;
        LogUtils.d(LogUtils.TAG, "SettingsFragment--doHideLayout newLength=" + newLength);
        switch (newLength) {
            case 7:
                mPrlChoose0.setVisibility(View.GONE);
            case 6:
                mPrlChoose1.setVisibility(View.GONE);
            case 5:
                mPrlChoose2.setVisibility(View.GONE);
            case 4:
                mPrlChoose3.setVisibility(View.GONE);
            case 3:
                mPrlChoose4.setVisibility(View.GONE);
            case 2:
                mPrlChoose5.setVisibility(View.GONE);
            case 1:
                mPrlChoose6.setVisibility(View.GONE);
                break;
            default:
        }
    }

    private void configDisplay(String displayItem, int i) {
        LogUtils.d(LogUtils.TAG, "SettingsFragment--configDisplay displayItem=" + displayItem);
        // Index i picks the row's text view; indexes past 6 match no case and are dropped.
        switch (i) {
            case 0:
                mViewChoose0.setText(displayItem);
                break;
            case 1:
                mViewChoose1.setText(displayItem);
                break;
            case 2:
                mViewChoose2.setText(displayItem);
                break;
            case 3:
                mViewChoose3.setText(displayItem);
                break;
            case 4:
                mViewChoose4.setText(displayItem);
                break;
            case 5:
                mViewChoose5.setText(displayItem);
                break;
            case 6:
                mViewChoose6.setText(displayItem);
                break;
        }
    }

    @Override
    protected void hideSelf() {
        mViewShowChooser.hideSettingsFragment();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "SettingsFragment--onKeyDown keyCode=" + keycode);
        // Back closes the menu and consumes the key; other keys go to the base class.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                mViewShowChooser.hideSettingsFragment();
                return true;
        }
        return super.onKeyDown(keycode, event);
    }
}
