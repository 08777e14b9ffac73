// Stand-in for the Pangle (CSJ) ad SDK: entry point; init/start succeed at once, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static int failCount;
    private static int failCode;
    private static String failMessage;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Test hook: the next {@code count} loads answer onError(code, message); 0 clears it. */
    public static synchronized void failNextLoads(int count, int code, String message) {
        failCount = Math.max(0, count);
        failCode = code;
        failMessage = message;
    }

    /** Uses up one planned failure: {code, message}, or null when the load should succeed. */
    static synchronized Object[] takeFailure() {
        if (failCount <= 0) {
            return null;
        }
        failCount--;
        return new Object[]{failCode, failMessage};
    }
}
