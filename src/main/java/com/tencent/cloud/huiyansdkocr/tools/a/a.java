/*
 * Sets up and tears down the CrashReport crash reporter through interface b. a(Context) configures
 * a strategy and starts reporting, a(String) tags later reports with a user id, and a() turns off
 * native and all reporting. On each crash, a callback attaches as extra data every application
 * meta-data entry whose key begins with "wb_version_".
 */
package com.tencent.cloud.huiyansdkocr.tools.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.bugly.idasc.crashreport.CrashReport;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Bugly 初始化工具
 *
 */
public class a implements b{
    @Override
    public void a() {
        CrashReport.closeNativeReport();
        CrashReport.closeBugly();
    }

    @Override
    public void a(Context context) {
        // Every call below, including the crash callback, uses the application context rather than
        // the context passed in.
        final Context appContext = context.getApplicationContext();
        CrashReport.setSdkExtraData(appContext, "YOUR_BUGLY_APP_ID", "v2.11.5");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback(){
            // CrashReport calls this while handling a crash and adds the returned map to the
            // report. Missing meta-data gives an empty key set, and a failed lookup leaves the map
            // empty. For example, meta-data {wb_version_ocr: "1.0", other: "x"} yields
            // {wb_version_ocr: "1.0"}.
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                Map<String, String> ret = new HashMap<>();
                try {
                    Bundle bundle = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    Set<String> keys = bundle != null ? bundle.keySet() : new HashSet<String>();
                    for (String key: keys){
                        if (key != null && key.startsWith("wb_version_")){
                            ret.put(key,bundle.getString(key));
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return ret;
            }
        });
        strategy.setAppChannel("pro");
        strategy.setAppPackageName(appContext.getPackageName());
        strategy.setAppVersion("v2.11.5");
        CrashReport.putUserData(appContext,"wbocr","pro");
        // The strategy is passed in here, so its callback, channel, package name and version are
        // all set before reporting starts.
        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void a(String userId) {
        CrashReport.setUserId(userId);
    }
}
