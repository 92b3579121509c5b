package com.evmero.mdmlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.mdmlibrary.core.MdmConfig;

/**
 * The MDM library's settings, in one SharedPreferences file of the application set by
 * MdmConfig.init.
 */
public class XPreference {
    private static final String PREFERENCE_NAME = "mdm_preference";

    private static SharedPreferences getPreferences() {
        return MdmConfig.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void addCustomAppProfile(Enum<?> key, String value) {
        getPreferences().edit().putString(key.name(), value).apply();
    }

    /** Returns null when the key was never saved. */
    public static String getCustomAppProfile(Enum<?> key) {
        return getPreferences().getString(key.name(), null);
    }

    /** Stores a String, Integer, Long, Float or Boolean under its own type. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads the value with the type of defaultValue. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences preferences = getPreferences();
        if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        }
        return preferences.getString(key, (String) defaultValue);
    }
}
