/*
 * Maps a permission to its app-op name and notes a proxy use of an op. Both methods check for API
 * 23 first, so older devices get a fixed answer and never call AppOpsManager.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

public abstract class AppOpsUtils {
    public static String toAppOp(String perm) {
        String op;
        // Below API 23 this returns null, and noteProxyOp returns 1 (AppOpsManager.MODE_IGNORED)
        // without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            op = AppOpsManager.permissionToOp(perm);
        } else {
            op = null;
        }

        return op;
    }

    public static int noteProxyOp(Context context, String operation, String opPackageName) {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Looking up a system service by class needs API 23, so this lookup stays inside the
            // check.
            AppOpsManager manager = context.getSystemService(AppOpsManager.class);
            // The NoThrow variant reports a denied op as a mode value instead of throwing.
            result = manager.noteProxyOpNoThrow(operation, opPackageName);
        } else {
            result = AppOpsManager.MODE_IGNORED;
        }

        return result;
    }
}
