// Stand-in for the Tencent TPNS (XG) push SDK: local token, kept local messages, system cancel.
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class XGPushManager {

    private static final List<XGLocalMessage> LOCAL_MESSAGES = new ArrayList<>();

    private XGPushManager() {
    }

    /** Makes (once per install) and keeps a random hex token, then answers onSuccess(token, 0). */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(XGPushConfig.KEY_TOKEN, "");
        // Token is 4 × 16 hex digits, 64 characters, made on the device; TPNS gets it from its
        // servers.
        if (token.isEmpty()) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                sb.append(String.format("%016x", random.nextLong()));
            }
            token = sb.toString();
            prefs.edit().putString(XGPushConfig.KEY_TOKEN, token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
    }

    public static void addLocalNotification(Context context, XGLocalMessage message) {
        // Only keeps the message and shows nothing, unlike TPNS, which schedules the notification.
        synchronized (LOCAL_MESSAGES) {
            LOCAL_MESSAGES.add(message);
        }
    }

    public static void cancelNotifaction(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    public static void cancelAllNotifaction(Context context) {
        synchronized (LOCAL_MESSAGES) {
            LOCAL_MESSAGES.clear();
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /** Test hook: the local messages kept so far, oldest first. */
    public static List<XGLocalMessage> getLocalMessages() {
        synchronized (LOCAL_MESSAGES) {
            return new ArrayList<>(LOCAL_MESSAGES);
        }
    }
}
