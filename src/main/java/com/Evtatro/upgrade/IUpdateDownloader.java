/*
 * Downloads the URL into the target file and reports through the agent.
 */
package com.evtatro.upgrade;

import java.io.File;

/**
 * 下载器接口，可以自定义。
 */
public interface IUpdateDownloader {
    void download(IDownloadAgent agent,String url,File target);
}
