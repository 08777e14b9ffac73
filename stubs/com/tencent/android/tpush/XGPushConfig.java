// Stand-in for the Tencent TPNS (XG) push SDK: debug switch and the token kept by registerPush.
package com.tencent.android.tpush;

import android.content.Context;

public final class XGPushConfig {

    static final String PREFS = "xg_push_stand_in";
    static final String KEY_TOKEN = "token";

    private XGPushConfig() {
    }

    public static void enableDebug(Context context, boolean debug) {
    }

    /** The token registerPush made for this install, or "" before registration. */
    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }
}
