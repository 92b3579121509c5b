package com.evtatro.upgrade;

import com.google.gson.annotations.SerializedName;

/**
 * The apk update command the MDM server sends (JSON, every value a string).
 */
public class ApkBean {
    private String packageName;
    private String versionName;
    private String versionCode;
    private String downloadUrl;
    private String grade;
    private String notice;
    private long size;
    @SerializedName("MD5")
    private String md5;

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** "0" forced and silent, "1" forced, "2" optional. */
    public String getGrade() {
        return grade;
    }

    public String getNotice() {
        return notice;
    }

    public long getSize() {
        return size;
    }

    public String getMD5() {
        return md5;
    }
}
