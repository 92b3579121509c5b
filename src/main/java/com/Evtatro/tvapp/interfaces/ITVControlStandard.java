/*
 * Declares channel-indexed TV control: channel lookup and favourites, device connect, open and
 * close, playback start and stop, audio track choice, recording, frequency scanning, and EPG time
 * and country settings. Two nested callbacks report recording events and channel changes, the
 * latter tagged with one of the TYPE_ constants.
 */
package com.Evtatro.tvapp.interfaces;

import android.os.Bundle;

public interface ITVControlStandard {

    public static interface RecordCallback {

        public void startRecording();

        public void stopRecording();

        public void updateTime();
    }

    public static interface TVChannelChangeCallback {

        /**
         * type takes TYPE_TV_CHANNEL_CHANGE or TYPE_TV_CHANNEL_STOP; status has no values defined
         * in this interface.
         */
        public void change(int type, int channelIndex, int status);
    }


    public static final int TYPE_TV_CHANNEL_CHANGE = 0;
    public static final int TYPE_TV_CHANNEL_STOP = 1;

    public static final String KEY_AUDIO_TRACK = "aud_langArray";

    public int getChannelSize();

    public Bundle getChannelInfo(int channelIndex);

    public String getChannelName(int channelIndex);

    public long getLocalChannelID(int channelIndex);

    public int getChannelFavor(int channelIndex);

    public void setChannelFavor(int channelIndex, int favor);

    public void startPlay(int channelIndex);

    public void connect();

    public void disconnect();

    public void openDevice();

    public void closeDevice();

    public boolean isDeviceConnected();

    public boolean isServiceBounded();

    public void stopPlayDirectly();

    public void stopPlay();

    public String[] getCurrentChannelAudioTrack();

    public void chooseAudioTrack(int choice);

    /**
     * startRecord and stopRecord return an int status whose values are left to the implementation;
     * recording events arrive through the RecordCallback passed in.
     */
    public int startRecord(String savePath, RecordCallback recordCallback);

    public int stopRecord();

    public int getQuality();

    /**
     * The scan range is set by minimum and maximum frequency plus an offset; units and scanType
     * values are left to the implementation.
     */
    public void startScan(int minFrequency, int maxFrequency, int offset, int scanType);

    public void stopScan();

    public void setTVChannelChangeCallback(
            TVChannelChangeCallback tVChannelChangeCallback);

    public boolean isRadio(int channelIndex);

    public void destroy();

    public boolean isPlaying();

    public int getdvbInfo();

    public int getEpgUtcTime();

    public int getCurrentChannelIndex();

    public void setCurrentChannelIndex(int channelIndex);

    public void setCurrentChannelData(int serviceId, int tsId);

    public int getCountryIndex();

    public void setCountryIndex(int index);

    public void setEwbsEnable(int flag);

    public int loadChannelFromFile(String pathFn);

    public void notifyLock();
}
