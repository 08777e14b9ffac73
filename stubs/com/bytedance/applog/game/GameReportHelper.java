// Stand-in for the Ocean Engine AppLog SDK: game event reports; no-ops.
package com.bytedance.applog.game;

public final class GameReportHelper {

    private GameReportHelper() {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
    }

    public static void onEventRegister(String method, boolean success) {
    }
}
