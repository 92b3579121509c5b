package com.evmero.common.utils;

import android.content.Context;

import java.io.File;

/**
 * File helpers for downloads: the store folder and clearing a folder.
 */
public class FileUtil {
    /** Folder where downloaded EPG files are stored: the app's cache folder. */
    public static File getStoreCacheFile(Context context) {
        return context.getCacheDir();
    }

    /** Deletes every file and folder below dir; dir itself stays. */
    public static void deleteAllFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file);
            }
            if (!file.delete()) {
                LogUtils.e(LogUtils.TAG, "FileUtil--deleteAllFiles failed " + file);
            }
        }
    }
}
