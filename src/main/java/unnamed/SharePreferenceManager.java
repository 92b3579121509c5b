/*
 * Keeps app settings in the private SharedPreferences file "config" through two generic methods.
 * putValue picks the typed editor call from the value's runtime type and commits synchronously;
 * getValue picks the typed getter from the default's runtime type. Most accessors are just a fixed
 * key plus a default routed through these two. A key must therefore always be written and read as
 * the same type, since SharedPreferences throws ClassCastException when a stored value has another
 * type. Media durations use the trimmed media name itself as the key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.common.utils.GTDevice;
import com.evmero.common.utils.LogUtils;

public final class SharePreferenceManager extends MetadataCache {
    public Context context;
    public SharedPreferences preferences;

    public SharePreferenceManager(Context context) {
        super(context);
        this.context = context;
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    @Override
    public boolean getFlag(String key) {
        return (Boolean) getValue(key, false);
    }

    /**
     * 设置参数,自动限定类型
     *
     * @param key   的名字
     * @param value 的内容
     */
    @Override
    public void putValue(String key, Object value) {
        // Values of any other type, such as Double or null, match no branch and nothing new is
        // written. That is why setLocation turns its doubles into strings first.
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }

        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here.
        editor.commit();

    }

    @Override
    public Object getValue(String key, Object defaultVal) {
        // The default selects the getter, so a null or unsupported default returns null instead of
        // a stored value.
        if (defaultVal instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultVal);
        } else if (defaultVal instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultVal);
        } else if (defaultVal instanceof String) {
            LogUtils.d(LogUtils.TAG, "SharePreferenceManager--getValue key=" + key);
            return preferences.getString(key, (String) defaultVal);
        } else if (defaultVal instanceof Float) {
            return preferences.getFloat(key, (Float) defaultVal);
        } else if (defaultVal instanceof Long) {
            return preferences.getLong(key, (Long) defaultVal);
        }

        return null;
    }

    @Override
    public void setBoolean(String key, boolean value) {
        putValue(key, value);
    }

    @Override
    public void setShareChannelType(int type) {
        putValue("share_channel_type", type);
    }

    @Override
    public int getShareChannelType() {
        return (Integer) getValue("share_channel_type", 0);
    }

    @Override
    public void markOnlineEpgFirstRunDone() {
        putValue("share_online_epg_first_run", false);
    }

    @Override
    public boolean isOnlineEpgFirstRun() {
        // True until markOnlineEpgFirstRunDone stores false. Only resetSettings, which clears
        // every key, brings back the true default.
        return (Boolean) getValue("share_online_epg_first_run", true);
    }

    @Override
    public void markOnlineEpgFirstScanDone() {
        putValue("share_online_epg_first_scan_conifgure", false);
    }

    @Override
    public boolean isOnlineEpgFirstScanConfigure() {
        // Same read-true-until-marked pattern as above. The key string must match
        // markOnlineEpgFirstScanDone's exactly, so change both together.
        return (Boolean) getValue("share_online_epg_first_scan_conifgure", true);
    }

    @Override
    public int getCountryIndex() {
        return (Integer) getValue("key_country_index", 0);
    }

    @Override
    public void setCountryIndex(int index) {
        putValue("key_country_index", index);
    }

    @Override
    public int getTheme() {
        return (Integer) getValue("key_theme", 0);
    }

    @Override
    public void setDeleteScanResult(boolean delelteScanResult) {
        putValue("if_delete_scan_result", delelteScanResult);
    }

    @Override
    public boolean isDeleteScanResult() {
        return (Boolean) getValue("if_delete_scan_result", false);
    }

    @Override
    public boolean isParentControlOn() {
        return (Boolean) getValue("key_parent_control_on_off", false);
    }

    @Override
    public void setParentControlOn(boolean parentControlOn) {
        putValue("key_parent_control_on_off", parentControlOn);
    }

    @Override
    public String getParentControlSecretResult() {
        // Returns "-1" when no result has been stored yet.
        return (String) getValue("key_parent_control_secret_result", "-1");
    }

    @Override
    public void setParentControlSecretResult(String result) {
        putValue("key_parent_control_secret_result", result);
    }

    @Override
    public int getScanServiceIndex() {
        return (Integer) getValue("key_scan_service_index", 0);
    }

    @Override
    public void setScanServiceIndex(int index) {
        putValue("key_scan_service_index", index);
    }

    @Override
    public boolean isSubtitleOn() {
        return (Boolean) getValue("key_subtitle_on_off", false);
    }

    @Override
    public void setSubtitleOn(boolean subtitleOn) {
        putValue("key_subtitle_on_off", subtitleOn);
    }

    @Override
    public String getAdsContentAppendix() {
        return (String) getValue("ads_content_appendix", "jpg");
    }

    @Override
    public boolean isDecodeEnabled() {
        // Until setDecodeEnabled stores a value, the default is computed from the device check on
        // each read.
        return (Boolean) getValue("key_decode", GTDevice.needOpenHardwareDecode());
    }

    @Override
    public void setDecodeEnabled(boolean on) {
        putValue("key_decode", on);
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        // Coordinates are stored as decimal strings, e.g. 12.5 becomes "12.5". getLatitude and
        // getLongitude return "" until a location is set.
        putValue("lat", "" + latitude);
        putValue("lng", "" + longitude);
    }

    @Override
    public String getLatitude() {
        return (String) getValue("lat", "");
    }

    @Override
    public String getLongitude() {
        return (String) getValue("lng", "");
    }

    @Override
    public String getMediaDuration(String mediaName) {
        // The trimmed name is the key, so " news " and "news" share one entry; "0" comes back when
        // nothing is saved. mediaName must be non-null for trim.
        String value = (String) getValue(mediaName.trim(), "0");
        LogUtils.d(LogUtils.TAG, "SharePreferenceManager--getMediaDuration mediaName=" + mediaName + " value=" + value);
        return value;
    }

    @Override
    public void saveMediaDuration(String mediaName, String duration) {
        LogUtils.d(LogUtils.TAG, "SharePreferenceManager--saveMediaDuration duration=" + duration + " mediaName=" + mediaName);
        putValue(mediaName.trim(), duration);
    }

    @Override
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    @Override
    public void resetSettings() {
        // Clears every key in the file, including durations and location, so all getters fall back
        // to their defaults.
        preferences.edit().clear().commit();
    }

    @Override
    public boolean shouldShowGuide() {
        // Negated flag: true until markGuideShown stores true.
        return !(Boolean) getValue("key_guide_shown", false);
    }

    @Override
    public void markGuideShown() {
        putValue("key_guide_shown", true);
    }

    @Override
    public boolean isScanning() {
        return (Boolean) getValue("key_scanning", false);
    }

    @Override
    public void setScanning(boolean scanning) {
        putValue("key_scanning", scanning);
    }

    @Override
    public boolean isAutoScan() {
        return (Boolean) getValue("key_auto_scan", false);
    }

    @Override
    public String getRatingRegion() {
        return (String) getValue("key_rating_region", "");
    }

    @Override
    public void setRatingLevel(int level) {
        putValue("key_rating_level", level);
    }

    @Override
    public boolean isRadioMode() {
        return (Boolean) getValue("key_radio_mode", false);
    }

    @Override
    public void setRadioMode(boolean radioMode) {
        putValue("key_radio_mode", radioMode);
    }

    @Override
    public void setScreenMode(int mode) {
        putValue("key_screen_mode", mode);
    }

    @Override
    public String getAudioLanguage() {
        return (String) getValue("key_audio_language", "");
    }

    @Override
    public String getSubtitleLanguage() {
        return (String) getValue("key_subtitle_language", "");
    }

    @Override
    public void setSubtitleLanguage(String language) {
        putValue("key_subtitle_language", language);
    }
}
