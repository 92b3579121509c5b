/*
 * Receives download progress and errors, and supplies the update info being downloaded.
 */
package com.evtatro.upgrade;

public interface IDownloadAgent extends OnDownloadListener{
    void setError(UpdateError error);
    UpdateInfo getInfo();
}
