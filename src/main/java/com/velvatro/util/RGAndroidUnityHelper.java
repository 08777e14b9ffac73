/*
 * Static fields and calls used from the game: SyncVideoState sends a state string on to Unity's
 * SyncVideoState method. OpenSysShareChooser opens the system share sheet from
 * BaseActivity.current.
 */
package com.velvatro.util;

import android.content.Intent;

import com.velvatro.BaseActivity;

/**
 * The game's bridge: device values that Unity reads, and calls that answer Unity.
 */
public class RGAndroidUnityHelper {

    /**
     * The tests reset both fields to empty strings before each launch. _deepLink keeps the first
     * deep link taken from conversion data.
     */
    public static String _oaid = "";
    public static String _deepLink = "";

    public static void SyncVideoState(String state) {
        UnityMessage.send("SyncVideoState", state);
    }

    public static void OpenSysShareChooser(String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        BaseActivity.current.startActivity(Intent.createChooser(intent, title));
    }
}
