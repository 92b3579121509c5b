/*
 * Turns any object into human-readable JSON using Gson, logging each call at debug level.
 */
package com.evmero.mdmlibrary.utils;

import com.evmero.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	private static final String TAG = GsonUtils.class.getSimpleName();

	public static String toJson(Object src) {
		LogUtils.d("GsonUtils--toJson");
		// A new Gson is built on every call. Pretty printing adds line breaks and indentation, and
		// HTML escaping is off, so characters such as < and & appear as is rather than as unicode
		// escapes.
		Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
				.create();
		return gson.toJson(src);
	}
}
