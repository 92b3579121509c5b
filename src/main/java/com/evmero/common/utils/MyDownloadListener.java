/*
 * Gives every DownloadListener callback a default body, so subclasses override only what they
 * need. Most defaults write a debug log that names the callback, while fetchProgress and taskEnd
 * do nothing. FileDownloaderUtils builds anonymous subclasses of it for its batch and single
 * downloads.
 */
package com.evmero.common.utils;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * Declared abstract although every method has a body, so it is used only through subclasses, such
 * as the anonymous ones in FileDownloaderUtils.
 */
public abstract class MyDownloadListener implements DownloadListener {

    @Override
    public void taskStart(DownloadTask task) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--taskStart ");

    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--connectTrialStart ");

    }

    @Override
    public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--connectTrialEnd ");

    }

    /**
     * info carries the total length and the offset already saved; a subclass that computes
     * percentages reads them here or in downloadFromBreakpoint, as downloadSingleTask does.
     */
    @Override
    public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--downloadFromBeginning ");
    }

    @Override
    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--downloadFromBreakpoint ");
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--connectStart ");
    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--connectEnd ");
    }

    @Override
    public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--fetchStart ");
    }

    /**
     * Called again and again as data arrives, so a log here would be written many times per
     * download; subclasses that track progress override it.
     */
    @Override
    public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {

    }

    @Override
    public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
        LogUtils.d(LogUtils.TAG,"MyDownloadListener--fetchEnd ");
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {

    }
}
