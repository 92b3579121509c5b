/*
 * Runtime-permission helpers for an Activity that do nothing special below Android M. Below M,
 * permissions are treated as granted and nothing is requested. On M and later, the methods check
 * each permission with checkSelfPermission and, depending on the method, request the missing ones
 * under one of the REQUEST_* codes. The request is asynchronous: the Activity receives the outcome
 * in onRequestPermissionsResult, where hasBeGranted can check the grant array.
 */
package com.evmero.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统权限
 */
public class PermissionUtil {

    public static final int REQUEST_SINGLE_CODE = 0;
    public static final int REQUEST_MULTIPLE_CODE = 1;
    public static final int REQUEST_LOCATION_CODE = 2;
    public static final int REQUEST_FILE_READ_WRITE_CODE = 3;

    public static final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] location_permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    public static final String[] file_permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Requests the permission under REQUEST_SINGLE_CODE only if it is missing, and returns
     * nothing, so callers learn the result only through the Activity callback.
     */
    public static void checkIfHasPermission(Activity activity, String permission) {
        LogUtils.d(LogUtils.TAG, "PermissionUtil--checkIfHasPermission Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, REQUEST_SINGLE_CODE);
        }
    }

    /**
     * Returns true when every permission is already granted. Otherwise it requests only the
     * missing ones under REQUEST_MULTIPLE_CODE and returns false, which means the answer is still
     * pending.
     */
    public static boolean checkIfHasPermissions(Activity activity, String[] permissions) {
        LogUtils.d(LogUtils.TAG, "PermissionUtil--checkIfHasPermissions Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> notGrantedPermissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissionsList.add(permission);
            }
        }

        int size = notGrantedPermissionsList.size();
        LogUtils.d(LogUtils.TAG, "PermissionUtil--checkIfHasPermissions size=" + size);
        if (size <= 0) {
            return true;
        }
        String[] notGrantedPermissionsString = notGrantedPermissionsList.toArray(new String[size]);
        activity.requestPermissions(notGrantedPermissionsString, REQUEST_MULTIPLE_CODE);

        return false;
    }

    /**
     * Same check as checkIfHasPermissions but never starts a request.
     */
    public static boolean checkPermissionOnly(Activity activity, String[] permissions) {
        LogUtils.d(LogUtils.TAG, "PermissionUtil--checkPermissionOnly Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        List<String> notGrantedPermissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissionsList.add(permission);
            }
        }

        int size = notGrantedPermissionsList.size();
        LogUtils.d(LogUtils.TAG, "PermissionUtil--checkPermissionOnly size=" + size);
        if (size <= 0) {
            return true;
        }

        return false;
    }

    /**
     * Requests the whole array regardless of current state, and tags the callback with the given
     * code.
     */
    public static void requestPermission(Activity activity, String[] permissions, int type) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        activity.requestPermissions(permissions, type);
    }

    /**
     * An empty array, which a cancelled request can produce, counts as not granted. Otherwise
     * every entry must be PERMISSION_GRANTED.
     */
    public static boolean hasBeGranted(int[] grantResults) {
        int length = grantResults.length;
        LogUtils.d(LogUtils.TAG, "PermissionUtil--hasBeGranted length=" + length);
        if (length <= 0) {
            return false;
        }

        for (int result : grantResults) {
            LogUtils.d(LogUtils.TAG, "PermissionUtil--hasBeGranted i=" + result);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
