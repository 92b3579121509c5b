package com.evmero.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device facts reported to the MDM server and the online EPG server.
 */
public class DeviceInfoUtils {
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /**
     * Reads a string meta-data value of the application (manifest); "" when it is not set.
     */
    public static String getMobileCustomID(Context context, String key) {
        try {
            android.os.Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(LogUtils.TAG, "DeviceInfoUtils--getMobileCustomID ", e);
            return "";
        }
    }

    /**
     * The device's ANDROID_ID, or the build fingerprint where there is none.
     */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? Build.FINGERPRINT : id;
    }

    /**
     * A UUID derived from getUniqueID, so it stays the same across runs.
     */
    public static String getDeviceUUID(Context context) {
        return UUID.nameUUIDFromBytes(getUniqueID(context).getBytes(Charset.forName("UTF-8"))).toString();
    }

    /** Current local time as yyyy-MM-dd HH:mm:ss. */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The app's versionName, "" when the manifest sets none. */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(LogUtils.TAG, "DeviceInfoUtils--getVersionName ", e);
            return "";
        }
    }

    public static String getMac(Context context) {
        return NetworkUtils.getWifiMacAddress();
    }

    /** MAC of the active interface: Ethernet when it is the active network, else Wi-Fi. */
    public static String getLocalMacAddress(Context context) {
        if (NetworkUtils.isEthernetConnected(context)) {
            return NetworkUtils.getEthMacAddress();
        }
        return NetworkUtils.getWifiMacAddress();
    }

    public static String getLocalIpAddress() {
        return NetworkUtils.getLocalIpAddress();
    }

    public static String getWifiName(Context context) {
        return NetworkUtils.getSSID(context);
    }

    public static String getNetworkStyle(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /** Size in bytes of the internal data partition. */
    public static long getTotalInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    /** Bytes received over all interfaces since boot. */
    public static long getNetSpeedBytes() {
        return TrafficStats.getTotalRxBytes();
    }

    /** Total RAM in bytes. */
    public static long getRAM(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** Maximum frequency of cpu0 in kHz, "" when it can't be read. */
    public static String getCPUFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
