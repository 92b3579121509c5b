/*
 * Forwards a bitmap resource name to ResHelper.getBitmapRes and returns the integer resource ID it
 * gives back.
 */
package com.Evtatro.tvapp.share.utils;

import android.content.Context;

import com.mob.tools.utils.ResHelper;

public class ResourcesUtils {

    public static int getBitmapRes(Context context, String resName) {
        return ResHelper.getBitmapRes(context, resName);
    }
}
