/*
 * Classifies the device. isATSCModel and isProgressModel look up a given vid and pid pair in fixed
 * tables. needOpenHardwareDecode checks Build.MODEL against a substring whitelist, and isRKDevice
 * and needUseLocalAndroidPlayer both return that same answer.
 */
package com.evmero.common.utils;

import android.os.Build;
import android.text.TextUtils;

public class GTDevice {
      /**
       * isATSCModel compares element 0 of each row with vid and element 1 with pid. Repeated rows
       * such as {1394, 42626} change nothing.
       */
      private static final int[][] ATSC_PID_VID = {
                      { 1080, 44052 }, { 1505, 5649 }, {8013,24593},{8013,24602}
                       ,{1505,1024},
                      { 8013, 42625 }, {8013,42634},{ 1394, 42626 }, {8013,59026},{8013,59025},
                      {8013,63121},
                      {8013,54929},
                      {8013,54930},
                      { 8013, 42642 }, { 8013, 26922 },
                    { 1394, 10369 },
                      { 8013, 26927 },
                      { 1394, 42626},
                      { 8013, 42643 },
                    };
    /**
     * Matched by case-sensitive substring, so any model containing rk3399 returns true, and the
     * rk3399-all entry never adds a match of its own.
     */
    private static final String[] HARDWARE_DECODE_WHITELIST = {"rk3288", "rk3399","rk3399-all","Engage360"};
    public static boolean isATSCModel(int vid, int pid) {
        for (int[] vidAndPid: ATSC_PID_VID) {
            if ((vid == vidAndPid[0]) && (pid == vidAndPid[1])) {
                return true;
            }
        }
        return false;
    }
    /**
     * {8013, 42642} also appears in ATSC_PID_VID, so a pair for which isProgressModel is true is
     * also an ATSC model.
     */
    private static final int[][] SPECIAL_MODEL = {
            { 8013, 42642 },
    };
    public static boolean isProgressModel(int vid, int pid) {
        for (int[] vidAndPid: SPECIAL_MODEL) {
            if ((vid == vidAndPid[0]) && (pid == vidAndPid[1])) {
                return true;
            }
        }
        return false;
    }
    public static boolean isRKDevice(){
        return needOpenHardwareDecode();
    }

    /**
     * 是否开启硬解
     * @return true:开启硬解，  false:关闭硬解
     */
    public static boolean needOpenHardwareDecode(){
        // A null or empty model means no hardware decoding. The model is fetched again, and
        // logged, for each entry, then trimmed before the substring check.
        if(TextUtils.isEmpty(getDeviceModel())){
            return false;
        }
        for (int i = 0; i < HARDWARE_DECODE_WHITELIST.length; i++) {
            if(getDeviceModel().trim().contains(HARDWARE_DECODE_WHITELIST[i])){
                return true;
            }
        }
        return false;
    }

    public static boolean needUseLocalAndroidPlayer() {
        return GTDevice.needOpenHardwareDecode();
    }

    private static String getDeviceModel(){
        String model = Build.MODEL;

        LogUtils.d(LogUtils.TAG,"GTDevice--getDeviceModel model=" + model);
        return model;
    }

}
