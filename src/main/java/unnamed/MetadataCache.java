package unnamed;

import android.content.Context;

/**
 * The settings store (the newer form of data.DataManager); SharePreferenceManager keeps it in the
 * private "config" preferences.
 */
public abstract class MetadataCache {

    public static MetadataCache getInstance(Context context) {
        return new SharePreferenceManager(context);
    }

    protected MetadataCache(Context context) {
    }

    public abstract Object getValue(String key, Object defaultVal);

    public abstract void putValue(String key, Object value);

    public abstract boolean getFlag(String key);

    public abstract void setBoolean(String key, boolean value);

    public abstract boolean contains(String key);

    public abstract void resetSettings();

    public abstract void setShareChannelType(int type);

    public abstract int getShareChannelType();

    public abstract void markOnlineEpgFirstRunDone();

    public abstract boolean isOnlineEpgFirstRun();

    public abstract void markOnlineEpgFirstScanDone();

    public abstract boolean isOnlineEpgFirstScanConfigure();

    public abstract boolean shouldShowGuide();

    public abstract void markGuideShown();

    public abstract int getCountryIndex();

    public abstract void setCountryIndex(int index);

    public abstract int getTheme();

    public abstract void setDeleteScanResult(boolean deleteScanResult);

    public abstract boolean isDeleteScanResult();

    public abstract boolean isScanning();

    public abstract void setScanning(boolean scanning);

    public abstract boolean isAutoScan();

    public abstract boolean isParentControlOn();

    public abstract void setParentControlOn(boolean parentControlOn);

    public abstract String getParentControlSecretResult();

    public abstract void setParentControlSecretResult(String result);

    public abstract String getRatingRegion();

    public abstract void setRatingLevel(int level);

    public abstract int getScanServiceIndex();

    public abstract void setScanServiceIndex(int index);

    public abstract boolean isRadioMode();

    public abstract void setRadioMode(boolean radioMode);

    public abstract void setScreenMode(int mode);

    public abstract String getAudioLanguage();

    public abstract String getSubtitleLanguage();

    public abstract void setSubtitleLanguage(String language);

    public abstract boolean isSubtitleOn();

    public abstract void setSubtitleOn(boolean subtitleOn);

    public abstract String getAdsContentAppendix();

    public abstract boolean isDecodeEnabled();

    public abstract void setDecodeEnabled(boolean on);

    public abstract void setLocation(double latitude, double longitude);

    public abstract String getLatitude();

    public abstract String getLongitude();

    public abstract String getMediaDuration(String mediaName);

    public abstract void saveMediaDuration(String mediaName, String duration);
}
