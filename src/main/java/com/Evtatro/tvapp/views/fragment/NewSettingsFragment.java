/*
 * Fills the base fragment's settings menu from one of two string arrays, chosen by whether the
 * chooser reports an ATSC model. A clicked entry is routed to the screen that matches its text.
 * Back and view destruction both ask the chooser to hide the settings fragment.
 */
package com.Evtatro.tvapp.views.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.test.Tester;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class NewSettingsFragment extends NewBaseFragment {
    private boolean IS_ATSC = false;

    @Override
    protected void initViewFinished() {
        LogUtils.d(LogUtils.TAG, "NewSettingsFragment--initViewFinished ");
        setTitle(R.string.settings_title_settings);
        ArrayList<String> data = new ArrayList<String>();

        // IS_ATSC records which branch ran; the rows come from settings_atsc_list or
        // setting_dvb_list and reach the list through addDatas.
        if (mIForViewChooser.isATSCModel()) {
            LogUtils.d(LogUtils.TAG, "SettingsFragment--initViewFinished atsc");
            IS_ATSC = true;
            String[] settings_atsc_list = mResources.getStringArray(R.array.settings_atsc_list);
            data.addAll(Arrays.asList(settings_atsc_list));
        } else {
            IS_ATSC = false;
            String[] settings_dvb_list = mResources.getStringArray(R.array.setting_dvb_list);
            data.addAll(Arrays.asList(settings_dvb_list));
        }
        addDatas(data);
    }

    @Override
    protected void hideSelf() {
        mViewShowChooser.hideSettingsFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "SettingsFragment--onKeyDown keyCode=" + keyCode);
        // The base handler runs first for every key; Back is then consumed here whatever the base
        // returned, and other keys return the base's result.
        boolean handled = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mViewShowChooser.hideSettingsFragment();
                return true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows are matched by their displayed text against string resources, so editing one of
        // these strings changes which branch a row takes; a row with empty text does nothing.
        ViewHolder holder = (ViewHolder) view.getTag();
        String str = (String) holder.content.getText();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (getStr(R.string.settings_scan_channel).equals(str)) {
            mViewShowChooser.showScanFragment();
        } else if (getStr(R.string.settings_online_epg_account).equals(str)) {

        } else if (getStr(R.string.settings_view_parent_control).equals(str)) {
            Tester.showParentControlDialog(mViewShowChooser);
        } else if (getStr(R.string.settings_view_hardware_decode).equals(str)) {
            mViewShowChooser.showDecodeFragment();
        } else if (getStr(R.string.settings_view_about).equals(str)) {
            mViewShowChooser.showAboutFragment();
        }
    }

    /**
     * Resolves a string resource through the fragment's Resources for the text comparisons above.
     */
    private String getStr(int r) {
        return mResources.getString(r);
    }

    @Override
    public void onDestroyView() {
        // The hide request is sent before the base teardown, so the chooser is told even when the
        // view goes away without a Back press.
        mViewShowChooser.hideSettingsFragment();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
