/*
 * Download lifecycle callbacks: start, progress as an int, and finish.
 */
package com.evtatro.upgrade;

public interface OnDownloadListener {
    void onStart();
    void onProgress(int progress);
    void onFinish();
}
