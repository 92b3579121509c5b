/*
 * Combines a platform permission check with an app-op check and reduces the outcome to 0, -1 or
 * -2.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public abstract class PermissionHelper {
    /**
     * Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied.
     */
    public static int checkAppPermission(Context context, String permissionName, int pid, int uid, String packageName) {
        int err = context.checkPermission(permissionName, pid, uid);
        if (err == PackageManager.PERMISSION_DENIED) {
            return -1;
        }

        // When the mapping yields no app op, the platform check alone decides and the result is 0.
        String op = AppOpsUtils.toAppOp(permissionName);
        if (op == null) {
            return 0;
        }

        // With no package given, the first package for the uid is used. A uid with no packages
        // counts as denied and returns -1.
        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                return -1;
            }
            packageName = packageNames[0];
        }
        int mode = AppOpsUtils.noteProxyOp(context, op, packageName);
        return (mode == AppOpsManager.MODE_ALLOWED)
                ? 0 : -2;
    }

    public static int checkSelfPermission(Context context, String permissionName) {
        // Checks the calling process using its own pid, uid and package name.
        return checkAppPermission(context, permissionName, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
