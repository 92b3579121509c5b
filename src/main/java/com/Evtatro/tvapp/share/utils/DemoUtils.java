package com.Evtatro.tvapp.share.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evmero.common.utils.LogUtils;

public class DemoUtils {

    /**
     * Whether the share platform's client app (its package name) is installed on the device.
     */
    public static boolean isValidClient(String packageName) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "DemoUtils--isValidClient ", e);
            return false;
        }
    }
}
