// Stand-in for the Tencent GDT action SDK: no-ops; only reached when the Tencent channel is on.
package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

public final class GDTAction {

    private GDTAction() {
    }

    public static void init(Context context, String appId, String secretKey, ChannelType channelType, String channelId) {
    }

    public static void start() {
    }

    public static void logAction(String action) {
    }

    public static void logAction(String action, JSONObject params) {
    }

    public static void setUserUniqueId(String id) {
    }
}
