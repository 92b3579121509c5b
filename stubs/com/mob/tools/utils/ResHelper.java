// Stand-in for MobTools' ResHelper (com.mob.tools, not served by Maven Central): looks a bitmap
// resource up by name in the app's own resources.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    /** Id of the drawable (or else mipmap) named resName in the app's package; 0 if none. */
    public static int getBitmapRes(Context context, String resName) {
        String packageName = context.getPackageName();
        int id = context.getResources().getIdentifier(resName, "drawable", packageName);
        if (id == 0) {
            id = context.getResources().getIdentifier(resName, "mipmap", packageName);
        }
        return id;
    }
}
