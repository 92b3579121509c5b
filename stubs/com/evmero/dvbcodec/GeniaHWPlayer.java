/*
 * Stand-in for com.evmero.dvbcodec.GeniaHWPlayer, the Java binding of the native decoder and
 * renderer (DVBCodec library) that shows the stream the tuner delivers and plays local files. It
 * keeps what it is handed and renders nothing; starting a TV channel reports the screen's size as
 * the picture size.
 */
package com.evmero.dvbcodec;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.Evtatro.tvapp.interfaces.ITVControlStandard;

import java.io.File;
import java.io.IOException;

public class GeniaHWPlayer {

    public interface OnSizeEventListener {
        void onSize(int width, int height, int channelIndex, int interval);
    }

    private static ITVControlStandard tvControl;
    private static Object viewChooser;
    private static OnSizeEventListener sizeEventListener;
    private static Surface surface;
    private static String inputFile;

    public static void setTVControl(ITVControlStandard control) {
        tvControl = control;
    }

    public static void setIForViewChooser(Object chooser) {
        viewChooser = chooser;
    }

    public static void setSizeEventListener(OnSizeEventListener listener) {
        sizeEventListener = listener;
    }

    /**
     * Starting a TV channel (play 1, radio 0) reports the picture size, as the decoder does after
     * its first frame: the size of the full-screen surface it draws on.
     */
    public static void ChangeChannel(int play, int tv, int radio, int channelIndex, int arg4, int arg5) {
        if (play == 1 && radio == 0 && sizeEventListener != null) {
            DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
            sizeEventListener.onSize(screen.widthPixels, screen.heightPixels, channelIndex, 0);
        }
    }

    public static void nativeInitSurface(Surface s) {
        surface = s;
    }

    public static void nativeReleaseSurface() {
        surface = null;
    }

    public static void releaseSurface() {
        surface = null;
    }

    public static void nativeCaptureAsPng(String path) {
    }

    /**
     * Throws when the file cannot be read, as opening it would fail.
     */
    public static void nativeSetInputFile(String path) throws IOException {
        if (!new File(path).canRead()) {
            throw new IOException("cannot read " + path);
        }
        inputFile = path;
    }

    public static void nativeOnPlay() {
    }

    public static void nativeOnPause() {
    }

    public static void nativeOnResume() {
    }

    public static void nativeOnStop() {
    }

    public static void nativeOnFFFW(int speed) {
    }

    public static void nativeOnSeekTo(int position) {
    }

    public static void setAESEncrypt(int flag, byte[] key) {
    }
}
