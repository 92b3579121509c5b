/*
 * Static checks that compare the running device's SDK_INT with a given API level, one comparison
 * operator per method.
 */
package com.evmero.common.utils;

public class ApiLevel {
	/**
	 * Strict comparison: on SDK 30, isAbove(30) is false while isEqualOrAbove(30) is true.
	 */
	public static boolean isAbove(int level){
		return android.os.Build.VERSION.SDK_INT > level;
	}

	public static boolean isEqualOrAbove(int level){
		return android.os.Build.VERSION.SDK_INT>=level;
	}

	public static boolean isEqual(int level){
		return android.os.Build.VERSION.SDK_INT==level;
	}

	public static boolean isEqualOrBelow(int level){
		return android.os.Build.VERSION.SDK_INT<=level;
	}

	public static boolean isBelow(int level){
		return android.os.Build.VERSION.SDK_INT<level;
	}

}
