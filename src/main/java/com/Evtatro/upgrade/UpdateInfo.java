package com.evtatro.upgrade;

/**
 * 升级信息：IUpdateParser 解析得到，UpdateManager 据此提示、下载和安装。
 */
public class UpdateInfo {
    public boolean hasUpdate = false;
    /** No prompt: the apk is downloaded and installed at once. */
    public boolean isSilent = false;
    /** The prompt offers no way to put the update off. */
    public boolean isForce = false;
    /** The prompt offers to ignore this version (remembered by its md5). */
    public boolean isIgnorable = false;
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String url;
    /** Expected MD5 of the apk, 32 hex digits. */
    public String md5;
    public long size;
}
