package unnamed;

import com.evmero.common.utils.LogUtils;

/**
 * Sets a system property through the platform's android.os.SystemProperties.
 */
public class PropUtils {

    public static void set(String key, String value) {
        try {
            Class.forName("android.os.SystemProperties")
                    .getMethod("set", String.class, String.class)
                    .invoke(null, key, value);
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "PropUtils--set key=" + key, e);
        }
    }
}
