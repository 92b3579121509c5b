/*
 * Defines what an implementer supplies to the code driving TV playback: a context and data
 * manager, completion notices for opening, reopening, playing and scanning, and scan, load and
 * signal progress updates. It also declares show and hide calls for the surface, loading,
 * encryption, radio and no-signal views, plus subtitle control and queries on connection, decoder
 * and subtitle state. The int type passed to each finished callback has no values defined here.
 */
package com.Evtatro.tvapp.interfaces;

import android.content.Context;

import com.Evtatro.tvapp.data.DataManager;

public interface IForTVControl {

    public Context getContext();

    public void openDeviceFinished(int type);

    public void startPlayFinished(int type);

    public void reOpenDeviceFinished(int type);

    public void scanFinished(int type);

    public void updateScanProgress(int lockState, Object name, int frequency);

    public void updateDeviceLoadProgress(int progress);

    public void updateSignalStatus(int snp);

    public void updateMainInfos();

    public void showGLSurfaceView();

    public void hideGLSurfaceView();

    public void hideLoadingView();

    public void showLoadingView();

    public void hideEncryption();

    public void showEncryption();

    public void hideRadio();

    public void showRadio();

    public void showNoSignal();

    public void hideNoSignal();

    public void startSubtitle();

    public void stopSubtitle();

    public boolean isConnected();

    public boolean isShowingNoSignal();

    public boolean isHwDecoder();

    public int getDeviceProductID();

    public DataManager getDataManager();

    public boolean getSubtitleOnOff();

    public boolean isStopSubtitle();
}
