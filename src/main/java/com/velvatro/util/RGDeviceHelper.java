/*
 * Reads ANDROID_ID through the current activity's content resolver, so BaseActivity.onCreate must
 * have run first.
 */
package com.velvatro.util;

import android.provider.Settings;

import com.velvatro.BaseActivity;

public class RGDeviceHelper {

    public static String getAndroidId() {
        return Settings.Secure.getString(BaseActivity.current.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
