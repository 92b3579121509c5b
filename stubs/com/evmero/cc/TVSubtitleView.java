// Stand-in for the device's subtitle renderer (com.evmero.cc.TVSubtitleView, a view the native
// decoder draws DVB subtitles / ATSC closed captions into). It keeps the calls SubtitleManager makes
// and shows the view only while a subtitle session is active; it renders no subtitle content.
package com.evmero.cc;

import android.content.Context;
import android.view.View;

import unnamed.PlayerController;

public class TVSubtitleView extends View {
    private boolean active = false;
    private boolean started = false;
    private Object params;

    /** ATSC closed-caption session parameters. */
    public static class DTVCCParams {
        public final int[] values;

        public DTVCCParams(int a, int b, int c, int d, int e, int f, int g, int h) {
            values = new int[]{a, b, c, d, e, f, g, h};
        }
    }

    /** DVB subtitle session parameters: device, pid, composition page id, ancillary page id. */
    public static class DVBSubParams {
        public final int dev;
        public final int pid;
        public final int compositionPageId;
        public final int ancillaryPageId;

        public DVBSubParams(int dev, int pid, int compositionPageId, int ancillaryPageId) {
            this.dev = dev;
            this.pid = pid;
            this.compositionPageId = compositionPageId;
            this.ancillaryPageId = ancillaryPageId;
        }
    }

    public TVSubtitleView(Context context, PlayerController player) {
        super(context);
        setVisibility(GONE);
    }

    public void setDisplay(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    public void setMargin(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSubParams(DVBSubParams params) {
        this.params = params;
    }

    public void setSubParams(DTVCCParams params) {
        this.params = params;
    }

    public void startSub() {
        started = active && params != null;
    }

    public void show() {
        setVisibility(started ? VISIBLE : GONE);
    }

    public void stop() {
        started = false;
        setVisibility(GONE);
    }
}
