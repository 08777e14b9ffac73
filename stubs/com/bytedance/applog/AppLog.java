// Stand-in for the Ocean Engine AppLog SDK: no-ops; only reached when the JuLiang channel is on.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

public final class AppLog {

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void start() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setUserUniqueID(String id) {
    }

    public static void onEventV3(String event, JSONObject params) {
    }
}
