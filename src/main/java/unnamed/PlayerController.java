package unnamed;

import android.os.Bundle;

import com.Evtatro.tvapp.interfaces.ITVControlStandard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the screens ask of the player (the newer form of the old IForViewChooser); MainActivity's
 * ViewChooserImpl implements it. Fragments that hold it as an EpgChannel hold the same type.
 */
public interface PlayerController {

    /** The old IForViewChooser.UpdateProgressCallback. */
    interface ChannelScanListener {
        void onScanProgress(int lockState, Object channelInfo, int frequency);

        void onScanFinished(int channelCount);
    }

    /** The old IForViewChooser.AsyncEPGCallback. */
    interface EpgCallback {
        void onEpgLoaded(ArrayList<HashMap<String, Object>> list);
    }

    int getCurrentChannelIndex();

    String getChannelName(int index);

    int getChannelSize();

    int getChannelNumber(int index);

    Bundle getChannelBundle(int index);

    boolean isRadioChannel(int index);

    int getFavorite(int index);

    void setChannelFavor(int index, int favor);

    boolean getSharpness(String channelName);

    void setChannelSharpness(String channelName, boolean isHD);

    boolean isRadioMode();

    int toggleRadioMode();

    void registerCallback(ListenerHub.ChannelCallback callback);

    void startPlay(int index);

    void stopPlay();

    boolean isPlaying();

    void setPlayMode(int mode);

    void setDisplayMode(int width, int height);

    void onSurfaceCreated();

    void onVideoSizeChanged();

    void onSplashLogoShown();

    void onAdsFinished();

    String getSplashAdsExtension();

    void showPip(int width, int height);

    boolean isActive();

    void exitApp();

    void bindDataOrFunction();

    // device
    boolean isDeviceConnected();

    void closeDevice();

    boolean isDeviceMissing();

    boolean isAtscModel();

    int getQuality();

    long getCurrentTimeMillis();

    boolean hasPermissions(String[] permissions);

    void requestPermissions(String[] permissions, int requestCode);

    // recording
    int startRecord(String filePath, ITVControlStandard.RecordCallback callback);

    int stopRecord();

    // audio, subtitles, EPG
    String[] getAudioTracks();

    void chooseAudioTrack(int track);

    String getAudioLanguage();

    String getSubtitleLanguage();

    void setSubtitleLanguage(String language);

    boolean isSubtitleOn();

    void setSubtitleVisible(boolean visible);

    void changeSubtitleLang(int pid, int compositionPageId, int ancillaryPageId);

    void asyncGetEpgInfo(EpgCallback callback, Integer channelIndex);

    // scanning and country
    void setScanListener(ChannelScanListener listener);

    void onScanProgress(int lockState, Object channelInfo, int frequency);

    void onScanFinished(int channelCount);

    void startScan();

    boolean hasNextScan();

    void startNextScan();

    void stopScan();

    boolean isScanning();

    boolean isAutoScan();

    void setStartFreq(int startFreq);

    ArrayList getScanFreqList();

    void resetChannels();

    void loadChannelFromFile(String fileName);

    int getScanService();

    void setScanService(int service);

    ArrayList<HashMap<String, Object>> getScanServices();

    boolean isQamCountry();

    ArrayList getCountryList();

    HashMap getCountryInfo();

    int getCountryIndex();

    void setCountryIndexIntoData(int index);

    void setCountryIndex(int index);

    int getCountryPositionIndex();

    void initCountryIndex();

    String getLatitude();

    String getLongitude();

    // settings
    MetadataCache getSettings();

    boolean contains(String key);

    void setOption(String key, boolean value);

    void resetSettings();

    String getPassword();

    void setPassword(String password);

    boolean isParentControlOn();

    void setParentControlOn(boolean on);

    String getRatingRegion();

    void setRatingLevel(int level);

    void setScreenMode(int mode);

    boolean isDecodeEnabled();

    int getDecodeState();
}
