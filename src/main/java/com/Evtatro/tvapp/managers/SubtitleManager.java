/*
 * Shows and stops broadcast subtitles inside a RelativeLayout passed in by the caller: closed
 * captions when isATSC is true, DVB subtitles otherwise. Each public entry point first asks the
 * PlayerController whether a device is connected and does nothing if it is not. Starting a mode
 * stops that mode's earlier output, then gives new parameters to a single TVSubtitleView and
 * starts it. For DVB, the ids come from the current channel's Bundle through getSubtitle, and the
 * subp and subccp fields gate the stop calls.
 */
package com.Evtatro.tvapp.managers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.evmero.cc.TVSubtitleView;
import com.evmero.common.utils.LogUtils;

import unnamed.PlayerController;

public class SubtitleManager {
    /**
     * 外部依赖
     */
    private PlayerController mPlayerController;
    private Context mContext;
    RelativeLayout subtitleLayout;
    /**
     * layout
     */
    TVSubtitleView subtitleView;

    /**
     * params
     */
    TVSubtitleView.DTVCCParams subccp;
    /**
     * Set on every DVB start and never reset to null, so after the first DVB start every later
     * stop call reaches subtitleView.stop().
     */
    TVSubtitleView.DVBSubParams subp;

    private String[] sub_langs = null;
    private int[] sub_pids, composition_page_ids, ancillary_page_ids;
    /**
     * These hold -1 until getSubtitle reads a channel with a non-empty sub_pidArray, and then keep
     * the last values read even if a later channel has no subtitles.
     */
    private int  sub_pid = -1, composition_page_id = -1, ancillary_page_id = -1;



    public SubtitleManager(Context context, PlayerController playerController, RelativeLayout relativeLayout) {
        mPlayerController = playerController;
        mContext = context;
        this.subtitleLayout = relativeLayout;
    }




    /**
     * A null Bundle leaves every field untouched. An empty or missing sub_pidArray still replaces
     * the array fields but returns before the scalar ids change.
     */
    private void getSubtitle() {
        int currentIndex = mPlayerController.getCurrentChannelIndex();
        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle currentChannelIndex="+currentIndex);
        Bundle bundle = mPlayerController.getChannelBundle(currentIndex);
        if (bundle == null)
            return;

        sub_pids = bundle.getIntArray("sub_pidArray") ;
        composition_page_ids = bundle.getIntArray("composition_page_idArray");
        ancillary_page_ids = bundle.getIntArray("ancillary_page_idArray");
        sub_langs = bundle.getStringArray("sub_langArray");
        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle sub_pids=" + sub_pids);
        if (sub_pids == null || sub_pids.length == 0) {
            return;
        }
        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle sub_pids.length=" + sub_pids.length);
        // Each loop acts only at index 0, so it copies the first entry and ignores the rest; for
        // example, sub_pidArray {101, 102} sets sub_pid to 101.
        for (int i = 0; i < sub_pids.length; ++i) {
            if (0 == i) {
                sub_pid = sub_pids[i];
            }
        }
        for (int i = 0; i < composition_page_ids.length; ++i) {
            if (0 == i) {
                composition_page_id = composition_page_ids[i];
            }
        }
        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle composition_page_ids.length=" + composition_page_ids.length);
        for (int i = 0; i < ancillary_page_ids.length; ++i) {
            if (0 == i) {
                ancillary_page_id = ancillary_page_ids[i];
            }
        }

        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle ancillary_page_id=" + ancillary_page_id);

        for (int i = 0; i < sub_langs.length; ++i) {
            LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle sub_lang=" + sub_langs[i]);
        }

        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle sub_pid " + sub_pid
                + " composition_page_id " + composition_page_id + " ancillary_page_id " + ancillary_page_id);
        LogUtils.d(LogUtils.TAG,"SubtitleManager--getSubtitle sub_pids.length=" + sub_pids.length +
                " composition_page_ids.length=" + composition_page_ids.length +
                " ancillary_page_ids.length=" + ancillary_page_ids.length +
                " sub_langs.length=" + sub_langs.length);
    }

    private void startDVBSubtitle(int sub_pid,int composition_page_id,int ancillary_page_id ) {
        boolean deviceConnected = mPlayerController.isDeviceConnected();
        if (!deviceConnected) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "SubtitleManager--startSubtitle sub_pid=" + sub_pid
                + " composition_page_id=" + composition_page_id + " ancillary_page_id="
                + ancillary_page_id);

        // The view is created once, sized from the layout's width and height at that moment, and
        // added to it; later calls reuse it without resizing.
        if (null == subtitleView) {
            subtitleView = new TVSubtitleView(mContext, mPlayerController);
            subtitleView.setBackgroundColor(Color.TRANSPARENT);
            subtitleView.setDisplay(subtitleLayout.getWidth(),
                    subtitleLayout.getHeight());
            subtitleLayout.addView(subtitleView);
        }
        if (null != subp && null != subtitleView) {
            subtitleView.stop();
        }

        LogUtils.d(LogUtils.TAG,"SubtitleManager--startSubtitle sub_pid="+sub_pid);
        // The parameters are built from the arguments, not the fields, and become the subp that
        // later stop calls check.
        subp = new TVSubtitleView.DVBSubParams(0, sub_pid, composition_page_id, ancillary_page_id);
        subtitleView.setMargin(0,500,0,0);
        subtitleView.setActive(true);
        subtitleView.setSubParams(subp);
        subtitleView.startSub();
        subtitleView.show();
    }

    private void stopSubtitle() {
        if (null != subp && null != subtitleView) {
            subtitleView.stop();
        }
    }

    /**
     * Stops only the mode that isATSC names, and leaves the view attached to the layout.
     */
    public void stopSubtitleAllCC(boolean isATSC) {
        boolean deviceConnected = mPlayerController.isDeviceConnected();
        if (!deviceConnected) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "SubtitleManager--stopSubtitleAllCC isATSC=" + isATSC);
        if (isATSC) {
            stopCloseCaption();
        } else {
            stopSubtitle();
        }
    }




    /**
     * Unlike the DVB path, this sets no transparent background and stops nothing itself. Every
     * start uses DTVCCParams of eight zeros, so the current channel does not change them.
     */
    private void startCloseCaption() {
        LogUtils.d(LogUtils.TAG,"SubtitleManager--startCloseCaption subtitleView="+subtitleView);
        if (null == subtitleView) {
            subtitleView = new TVSubtitleView(mContext, mPlayerController);
            subtitleView.setDisplay(subtitleLayout.getWidth(), subtitleLayout.getHeight());
            subtitleLayout.addView(subtitleView);
        }

        subccp = new TVSubtitleView.DTVCCParams(0, 0, 0, 0, 0, 0, 0, 0);
        subtitleView.setSubParams(subccp);

        subtitleView.setActive(true);
        subtitleView.startSub();
        subtitleView.show();

    }

    /**
     * Acts only once startCloseCaption has set subccp, which is never cleared afterwards.
     */
    private void stopCloseCaption() {

        LogUtils.d(LogUtils.TAG,"SubtitleManager--stopCloseCaption subccp="+subccp + " subtitleView="+subtitleView);
        if (null != subccp && null != subtitleView) {

            subtitleView.stop();
        }
    }


        public void startSubtitle(boolean isATSC) {
        boolean deviceConnected = mPlayerController.isDeviceConnected();
        if (!deviceConnected) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "SubtitleManager--startSubtitle isATSC=" + isATSC);

        if (isATSC) {
            stopCloseCaption();
            startCloseCaption();
        } else {
            // getSubtitle runs before the start so that the fields passed on hold the current
            // channel's first ids.
            stopSubtitle();
            getSubtitle();
            startDVBSubtitle(sub_pid, composition_page_id, ancillary_page_id);
        }
    }
    /**
     * Works like the one-argument form, except that the DVB start uses the given ids. getSubtitle
     * still refreshes the fields, but these parameters shadow them.
     */
    public void startSubtitle(boolean isATSC, int sub_pid,int composition_page_id,int ancillary_page_id) {
        boolean deviceConnected = mPlayerController.isDeviceConnected();
        if (!deviceConnected) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "SubtitleManager--startSubtitle isATSC=" + isATSC);
        LogUtils.d(LogUtils.TAG, "SubtitleManager--startSubtitle sub_pid=" + sub_pid
                + " composition_page_id=" + composition_page_id + " ancillary_page_ids="
                + ancillary_page_id);

        if (isATSC) {
            stopCloseCaption();
            startCloseCaption();
        } else {
            stopSubtitle();
            getSubtitle();
            startDVBSubtitle(sub_pid, composition_page_id, ancillary_page_id);
        }
    }

}
