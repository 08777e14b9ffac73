package com.velvatro.util;

/**
 * What the game hands in: the player's id and the addresses of the game's servers.
 */
public class RGGameContext {

    private static String userId = "";
    private static String smsTokenUrl = "";
    private static String chargeUrl = null;
    private static String downloadUrl = "";

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String uid) {
        userId = uid;
    }

    public static String getSMSTokenUrl() {
        return smsTokenUrl;
    }

    public static void setSMSTokenUrl(String url) {
        smsTokenUrl = url;
    }

    /**
     * The charge server the game set, or defaultUrl while it has set none.
     */
    public static String getChargeUrl(String defaultUrl) {
        return chargeUrl == null ? defaultUrl : chargeUrl;
    }

    public static void setChargeUrl(String url) {
        chargeUrl = url;
    }

    /**
     * Where the APKs of new versions are, as VERSION.apk below it.
     */
    public static String getDownloadUrl() {
        return downloadUrl;
    }

    public static void setDownloadUrl(String url) {
        downloadUrl = url;
    }
}
