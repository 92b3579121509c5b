/*
 * Tells whether the app runs on a television-mode device by asking the system UiModeManager for
 * the current mode type and logging the outcome.
 */
package com.evmero.common.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class CheckDeviceStyle {

    //声明一个TAG，用来检测Log里日志
    public static final String TAG = "DeviceTypeRuntimeCheck" ;

    /**
     *
     * @param context
     * @return True if run on Android TV.
     */
    public static boolean isRunOnAndroidTv(Context context) {
        //获取UI的模式管理器
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        //判断是否是Android 电视，如果不是，则返回false；
        if(uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            //记录日志便于查看
            LogUtils.d(TAG, "Running on a TV Device");
            // Only UI_MODE_TYPE_TELEVISION counts; every other mode type takes the else branch and
            // yields false.
            return true;
        }
        else {
            LogUtils.d(TAG, "Running on a non-TV Device");
            return false;
        }
    }
}
