/*
 * Declares the calls a view layer makes into the TV controller: channel queries and playback,
 * opening and closing the device, scanning, recording, audio and subtitle tracks, EPG, country and
 * frequency settings, parental control, login state and permissions. Most results come back as
 * return values. EPG rows are handed to an AsyncEPGCallback instead. Scan progress goes through
 * updateScanProgress and scanFinished, whose signatures match UpdateProgressCallback, the type
 * that setScanProgressCallback takes. Channels are addressed by an int channelIndex, except in the
 * sharpness pair, which takes the channel name.
 */
package com.Evtatro.tvapp.interfaces;

import android.os.Bundle;

import com.Evtatro.tvapp.data.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

public interface IForViewChooser {

    /**
     * Callers of asyncGetEpgInfo get the EPG rows here rather than as a return value; each row is
     * a map.
     */
    public static interface AsyncEPGCallback {

        /**
         * Rows are untyped HashMaps with String keys and Object values, so a receiver casts each
         * value to the type it expects. An empty list is a valid argument, and the declared type
         * does not rule out null.
         */
        public void epg(ArrayList<HashMap<String, Object>> epgList);
    }

    /**
     * Mirrors updateScanProgress and scanFinished below, so an implementation can forward both
     * calls unchanged.
     */
    public static interface UpdateProgressCallback {

        /**
         * name is declared Object, not String, so a receiver must check its type before casting
         * it.
         */
        public void updateProgress(int lockState, Object name, int frequency);

        public void scanFinished(int channelCount);
    }

    public boolean isPlaying();

    public int getChannelSize();

    public Bundle getChannelInfo(int channelIndex);

    public String getChannelName(int channelIndex);

    public int getChannelFavor(int channelIndex);

    public void setChannelFavor(int channelIndex, int favor);

    public void startPlay(int channelIndex);

    public void stopPlay();

    public void setChannelSharpness(String channelName, boolean isHD);

    public boolean getChannelSharpness(String channelName);

    public void openDevice();

    public void closeDevice();

    public boolean isDeviceConnected();

    public String[] getCurrentChannelAudioTrack();

    public void chooseAudioTrack(int audioTrack);

    public String[] getSubtitleLangs();

    public void changeSubtitleLang(int pid, int compositionPageId, int ancillaryPageId);

    /**
     * Returns int like ITVControlStandard.startRecord and takes that interface's RecordCallback
     * type.
     */
    public int startRecord(String savePath, ITVControlStandard.RecordCallback recordCallback);

    public int stopRecord();

    public int getQuality();

    /**
     * Takes no arguments, unlike ITVControlStandard.startScan, which needs the frequency range,
     * offset and scan type.
     */
    public void startScan();

    public void stopScan();

    public boolean getSubtitleOnOff();

    public void setSubtitleOnOff(boolean onOff);

    public void setSubtitleLangs(String[] languages);

    public boolean isStopSubtitle();

    /**
     * channelIndex is a boxed Integer, and unboxing a null value throws NullPointerException.
     */
    public void asyncGetEpgInfo(final AsyncEPGCallback epgCallback,
            final Integer channelIndex);

    public void splashFinished();

    public void playFinished();

    public boolean isHwDecoder();

    public void scanFinished(int channelCount);

    public boolean isDeviceDetached();

    public boolean isATSCModel();

    public int getCurrentChannelIndex();

    public void hideAdsFinished();

    public boolean hasQAM();

    public void updateScanProgress(int lockState, Object name, int frequency);

    public void setScanProgressCallback(UpdateProgressCallback updateProgressCallback);

    public DataManager getDataManager();

    /**
     * The listener's change(type, channelIndex, status) has two type constants declared beside it
     * in ITVControlStandard: TYPE_TV_CHANNEL_CHANGE is 0 and TYPE_TV_CHANNEL_STOP is 1.
     */
    public void setTVChannelChangeCallback(
            ITVControlStandard.TVChannelChangeCallback tvChannelChangeCallback);

    public HashMap<String, Object> getCurrentCountryData();

    public int getCountryQAMIndex();

    public boolean isLoginState();

    public void setLoginState(boolean loginState);

    public String getLat();

    public String getLng();

    public ArrayList<HashMap<String, Object>> getScanServices();

    /**
     * Same signature as IViewShowChooser.setScanService, so one int service value fits both.
     */
    public void setScanService(int service);

    public int getScanServiceCurrentValueFromData();

    /**
     * Frequencies come back boxed as Integer, so an element can be null, and each is unboxed into
     * int, the type that setStartFreq takes.
     */
    public ArrayList<Integer> getFreq();

    public void setStartFreq(int startFreq);

    public void clearStartFreq();

    public String getPCSecret();

    public void setPCSecret(String pCSecret);

    public boolean isFirstShowConfigure();

    public void clearFirstShowConfigure();

    public boolean isParentControlOn();

    public void setParentControlOn(boolean parentControlOn);

    public void showNavigationBar();

    /**
     * Returns long, like getEpgUtcTime in this interface.
     */
    public long getSystemTime();

    public int getCountryIndexFromData();

    public void setCountryIndexIntoData(int index);

    public int decodeOnOff();

    public String getAdsContentAppendix();

    public void notifyLock();

    public ArrayList<HashMap<String, Object>> getCountryList();

    public void initCountryIndex();

    public int getCountryIndex();

    public void setCountryIndex(int index);

    public boolean isRadio(int channelIndex);

    /**
     * Takes only an origin point as two ints; no width or height is passed.
     */
    public void minimizeToPIP(int originX, int originY);

    /**
     * Returns long while ITVControlStandard.getEpgUtcTime returns int; the int widens to long
     * without loss.
     */
    public long getEpgUtcTime();

    /**
     * Returns nothing, while ITVControlStandard.loadChannelFromFile returns an int.
     */
    public void loadChannelFromFile(String pathFn);

    public boolean hasPermission(String[] permissions);

    /**
     * permissions has the same String array type that hasPermission checks, so a caller can test
     * an array and then request that same array.
     */
    public void requestPermission(String[] permissions, int requestCode);

    public void exitApp();
}
