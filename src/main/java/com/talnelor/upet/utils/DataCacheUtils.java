package com.talnelor.upet.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across launches in the app's SharedPreferences.
 */
public class DataCacheUtils {

    private static final String NAME = "upet_data_cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" for a key never set.
     */
    public static String getString(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value instanceof String ? (String) value : "";
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false for a key never set.
     */
    public static boolean getBoolean(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value instanceof Boolean && (Boolean) value;
    }
}
