/*
 * Static checks that compare the device's running Android SDK level, Build.VERSION.SDK_INT,
 * against a given API level using strict or inclusive comparisons.
 */
package com.evmero.mdmlibrary.utils;

import android.os.Build;

public class ApiLevel {
	public static boolean isAbove(int api) {
		return Build.VERSION.SDK_INT > api;
	}

	public static boolean isEqualOrAbove(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	public static boolean isEqual(int api) {
		return Build.VERSION.SDK_INT == api;
	}

	public static boolean isEqualOrBelow(int api) {
		return Build.VERSION.SDK_INT <= api;
	}

	public static boolean isBelow(int api) {
		return Build.VERSION.SDK_INT < api;
	}
}
