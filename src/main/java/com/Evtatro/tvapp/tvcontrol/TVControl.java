/*
 * Carries out the TV control operations on top of TvControlHandler, whose dvbClient, host,
 * handlers and shared fields (deviceOpened, playing, recordCallback, playCallback) it reads and
 * writes. Open, play, stop play and scan become messages with numeric what codes on the worker
 * handler. Most other calls are passed straight to dvbClient, and a few also send or cancel
 * UI-handler messages. Recording pairs startRecord and stopRecord through the stored
 * recordCallback and a delayed UI message. destroy runs the base teardown first, then closes the
 * device and disconnects.
 */
package com.Evtatro.tvapp.tvcontrol;

import android.os.Bundle;
import android.os.Message;

import com.Evtatro.tvapp.interfaces.ITVControlStandard;
import com.Evtatro.tvapp.viewtag.ScanTag;
import com.evmero.common.utils.LogUtils;
import com.evmero.dvbcodec.GeniaHWPlayer;

import unnamed.PlayerHost;
import unnamed.TvControlHandler;

/**
 * Entry point for playback, scanning and recording. Open, play, stop and scan are posted to the
 * handler thread. The other calls go to dvbClient directly on the caller's thread.
 */
public class TVControl extends TvControlHandler {

    public TVControl(PlayerHost host) {
        super(host);
    }

    @Override
    public void openDevice() {
        // Removing any pending 259 before sending means repeated open requests collapse into one
        // queued message.
        getThreadHandler().removeMessages(259);
        getThreadHandler().sendEmptyMessage(259);
    }

    @Override
    public void closeDevice() {
        // Clearing deviceOpened makes isDeviceConnected report false and turns
        // setCurrentChannelData into a no-op until the flag is set again.
        dvbClient.close_device();
        deviceOpened = false;
    }

    @Override
    public void startPlay(int channelIndex) {
        // A play request during a scan is dropped and no message is queued.
        if (dvbClient.isScanning) {
            LogUtils.d(LogUtils.TAG, "TVControl--startPlay is scanning!!!");
            return;
        }

        // This UI message goes out before the channel count check, so it is sent even when there
        // is nothing to play.
        getUIHandler().sendEmptyMessage(775);

        int channelSize = getChannelSize();
        // A count of zero or less shows the no-signal state on the host instead of queuing
        // playback.
        if (channelSize <= 0){
            host.showNoSignal();

            return;
        }

        LogUtils.d(LogUtils.TAG, "TVControl--startPlay channelSize=" + channelSize);
        // 丢弃尚未处理的播放请求，只保留最新的一次
        getThreadHandler().removeMessages(257);
        // The requested index travels in arg1 of the 257 message.
        Message message = getThreadHandler().obtainMessage(257);
        message.arg1 = channelIndex;
        getThreadHandler().sendMessage(message);
    }

    @Override
    public void stopPlay() {
        // Pending stop requests are collapsed the same way as play requests.
        getThreadHandler().removeMessages(256);
        getThreadHandler().sendEmptyMessage(256);
    }

    public int setDeliverSysType(int sysType)
    {

        // With no dvbClient, nothing is called and 0 is returned.
        if (dvbClient==null)
        {
            return 0;
        }

        return dvbClient.setDeliverSysType(sysType);
    }

    @Override
    public void stopPlayDirectly() {
        // Unlike stopPlay, this stops on the caller's thread at once; the hardware-decode flag is
        // only logged.
        if(dvbClient == null){
            return;
        }
        int oldIndex = getCurrentChannelIndex();
        boolean isRadio = isRadio(oldIndex);

        boolean isHwDecoder = host.isHardwareDecode();
        LogUtils.d(LogUtils.TAG, "TVControl--TVControlHandlerWrapper stopPlayDirectly hwDecoder=" + isHwDecoder);
        // The radio check is passed as 1 or 0; a channel without info counts as radio.
        GeniaHWPlayer.ChangeChannel(0, 1, isRadio?1:0, oldIndex, 0, 0);

        // playing is cleared before dvbClient.stopPlay runs, so isPlaying already reports false
        // while the stop is still in progress.
        playing = false;

        dvbClient.stopPlay();
        host.onPlayStopped();

        if (null != audioManager) {
            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void connect() {
        dvbClient.connect();
    }

    @Override
    public void setCurrentChannelData(int serviceId, int tsId) {
        // Ignored while the device is not marked opened.
        if (deviceOpened){
            dvbClient.setCurrentChannelData(serviceId, tsId);
        }
    }

    @Override
    public boolean isServiceBounded() {
        return dvbClient.isServiceBounded();
    }

    @Override
    public void disconnect() {
        dvbClient.disconnect();
    }

    @Override
    public int getCurrentChannelIndex() {
        return dvbClient.getCurrentChannelIndex();
    }

    @Override
    public void setCurrentChannelIndex(int channelIndex) {
        dvbClient.setCurrentChannelIndex(channelIndex);
    }

    @Override
    public int getChannelSize() {
        return dvbClient.getChannelSize();
    }

    @Override
    public boolean isDeviceConnected() {
        return deviceOpened;
    }

    @Override
    public String getChannelName(int channelIndex) {
        return dvbClient.getChannelName(channelIndex);
    }

    @Override
    public int getChannelFavor(int channelIndex) {
        return dvbClient.getChannelfavor(channelIndex);
    }

    @Override
    public void setChannelFavor(int channelIndex, int ifFavor) {
        dvbClient.setChannelfavor(channelIndex, ifFavor);
    }

    @Override
    public Bundle getChannelInfo(int channelIndex) {
        return dvbClient.get_channel_info(channelIndex);
    }

    @Override
    public String[] getCurrentChannelAudioTrack() {
        Bundle channelInfo = getChannelInfo(getCurrentChannelIndex());
        // Returns null when the channel has no info; otherwise Bundle.getStringArray gives the
        // "aud_langArray" entry, or null if that key is absent.
        if(channelInfo == null)
            return null;
        return channelInfo.getStringArray("aud_langArray");
    }

    @Override
    public boolean isRadio(int channelIndex) {
        Bundle channelInfo = getChannelInfo(channelIndex);
        if(channelInfo == null){
            return true;
        }
        // Bundle.getInt returns 0 for a missing key, so a channel whose info lacks "Video_pid"
        // also counts as radio.
        boolean isRadio = channelInfo.getInt("Video_pid") == 0;
        LogUtils.d(LogUtils.TAG, "TVControl--isRadio isRadio=" + isRadio);
        return isRadio;
    }

    @Override
    public void setEwbsEnable(int status) {
        dvbClient.setEwbsEnable(status);
    }

    @Override
    public void startScan(int freq, int endfreq, int common_srate, int modulation) {
        // Scan parameters ride in a ScanTag as obj; earlier 261 messages are not removed, so each
        // call queues another scan.
        Message message = getThreadHandler().obtainMessage();
        message.what = 261;

        message.obj = new ScanTag(freq, endfreq, common_srate, modulation);
        getThreadHandler().sendMessage(message);
    }

    @Override
    public void stopScan() {
        // Goes to dvbClient directly rather than through the handler, so it can run before a scan
        // message that is still queued.
        dvbClient.stopSeachChannel();
    }

    @Override
    public int getCountryIndex() {
        return dvbClient.getCountryIndex();
    }

    @Override
    public void setCountryIndex(int countryIndex) {
        LogUtils.d(LogUtils.TAG, "TVControl--setCountryIndex index=" + countryIndex);
        dvbClient.setCountryIndex(countryIndex);
    }

    @Override
    public void chooseAudioTrack(int index) {
        dvbClient.set_channel_audiolist(index);
    }

    @Override
    public int getQuality() {
        return dvbClient.getQuality();
    }

    @Override
    public int getEpgUtcTime() {
        return dvbClient.epg_get_utc_time();
    }

    @Override
    public int startRecord(String filePath, ITVControlStandard.RecordCallback recordCallback) {
        // The callback is stored even when null, replacing any earlier one that stopRecord would
        // otherwise notify.
        this.recordCallback = recordCallback;
        if (null != recordCallback) {
            recordCallback.startRecording();
            // UI message 773 is scheduled one second (1000 ms) after recording starts.
            getUIHandler().sendEmptyMessageDelayed(773, 1000);
        }

        return dvbClient.startRecord(filePath);
    }

    @Override
    public int stopRecord() {
        if (null != recordCallback) {
            recordCallback.stopRecording();
            // Cancels the pending 773 so it does not fire after recording stops.
            getUIHandler().removeMessages(773);
        }
        return dvbClient.stopRecord();
    }

    @Override
    public void setTVChannelChangeCallback(ITVControlStandard.TVChannelChangeCallback TVChannelChangeCallback) {
        playCallback = TVChannelChangeCallback;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getLocalChannelID(int index) {
        return dvbClient.getLocalChannelID(index);
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then closeDevice clears deviceOpened and dvbClient
        // disconnects.
        super.destroy();

        closeDevice();
        dvbClient.disconnect();
    }

    @Override
    public int getdvbInfo() {
        return dvbClient.getdvbInfo();
    }

    @Override
    public int loadChannelFromFile(String path) {
        return dvbClient.loadChannelFromFile(path);
    }
}
