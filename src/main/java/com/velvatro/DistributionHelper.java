/*
 * Constant strings: three preference key names, which the tests read as booleans through
 * SharePreferenceUtil, plus a crash-report app id and an SMS scene code.
 */
package com.velvatro;

/**
 * Ids and preference keys of this distribution channel.
 */
public class DistributionHelper {

    public static final String AD_PERMISSION_CACHE_NAME = "rg_ad_permission";
    public static final String SDK_PERMISSION_CACHE_NAME = "rg_sdk_permission";
    public static final String SDK_PRIVACY_PERMISSION_CACHE_NAME = "rg_sdk_privacy_permission";

    public static final String BuglyAppId = "YOUR_BUGLY_APP_ID";
    public static final String SMS_SCENE_CODE = "YOUR_SMS_SCENE_CODE";
}
