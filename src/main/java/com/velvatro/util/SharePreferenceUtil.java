/*
 * Static readers and writers for booleans and longs. Each call reopens the same private
 * preferences file by name, so any Context of the app reaches the same values.
 */
package com.velvatro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, all kept in one SharedPreferences file.
 */
public class SharePreferenceUtil {

    private static final String PREFERENCE_NAME = "velvatro_settings";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only. Within one process, the same name
        // returns the same cached SharedPreferences instance.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSharePreferenceBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setPreferenceBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background. A read right after
        // sees the new value, but a crash just after may lose it.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getSharePreferenceLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
