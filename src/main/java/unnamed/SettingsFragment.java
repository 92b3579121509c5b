/*
 * Settings list shown inside a host screen. loadData picks the ATSC or the DVB item array from
 * resources, depending on the player's model, and records the choice in atsc. Item clicks are
 * routed by comparing the clicked row's label with localized strings. The back key, a container
 * click and view destruction each ask the host to hide the fragment.
 */
package unnamed;

import com.Evtatro.tvapp.R;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends BaseListFragment {

    /**
     * Set by loadData: true when the ATSC list was loaded, false for the DVB list. It stays false
     * until loadData runs.
     */
    public boolean atsc = false;

    @Override
    public void onDestroyView() {
        host.hideSettingsFragment();
        super.onDestroyView();
    }

    @Override
    public void onContainerClicked() {
        host.hideSettingsFragment();
    }

    @Override
    public void loadData() {
        LogUtils.d(LogUtils.TAG, "NewSettingsFragment--initViewFinished ");
        setTitle(R.string.settings_title_settings);
        ArrayList<String> data = new ArrayList<String>();
        if (player.isAtscModel()) {
            LogUtils.d(LogUtils.TAG, "SettingsFragment--initViewFinished atsc");
            atsc = true;
            String[] stringArray = resources.getStringArray(R.array.settings_atsc_list);
            data.addAll(Arrays.asList(stringArray));
        } else {
            atsc = false;
            String[] stringArray = resources.getStringArray(R.array.setting_dvb_list);
            data.addAll(Arrays.asList(stringArray));
        }

        setItems(data);
    }

    public final String getResString(int id) {
        return resources.getString(id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onFocusChange(View v, boolean gainFocus) {

    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Rows are matched by their visible label, not their position, so both lists share one
        // dispatch whatever their order. A label that matches none of the strings does nothing
        // beyond super.onItemClick, and so does the online EPG account entry.
        ItemHolder tag = (ItemHolder) view.getTag();
        String label = (String) tag.label.getText();
        if (!TextUtils.isEmpty(label)) {
            if (getResString(R.string.settings_scan_channel).equals(label)) {
                host.showScanFragment();
                return;
            } else if (getResString(R.string.settings_online_epg_account).equals(label)) {
                // The online EPG account entry has no action here.
            } else if (getResString(R.string.settings_view_parent_control).equals(label)) {
                // The parental control entry only stops playback through ChannelUtils; it opens no
                // screen.
                ChannelUtils.stopPlayback(host);
                return;
            } else if (getResString(R.string.settings_view_hardware_decode).equals(label)) {
                host.showDecodeChooseFragment();
            } else if (getResString(R.string.settings_view_about).equals(label)) {
                host.showAboutFragment();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "SettingsFragment--onKeyDown keyCode=" + keyCode);
        // super sees the key first. BACK is then always consumed and hides the fragment, whatever
        // super returned, while other keys report super's result.
        boolean handled = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                host.hideSettingsFragment();
                return true;
            default:
                break;
        }

        return handled;
    }
}
