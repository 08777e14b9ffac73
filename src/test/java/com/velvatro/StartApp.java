package com.velvatro;

import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.cloud.huiyansdkocr.tools.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (mvn test -Dtest=StartApp), not part of the suite: Android's part launches
 * BaseActivity, the OCR SDK's part drives its crash-report tool, and what reached Unity is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        System.out.println("BaseActivity started: " + (BaseActivity.current == activity));

        a ocrCrashTool = new a();
        ocrCrashTool.a(activity);
        ocrCrashTool.a("user");
        System.out.println("OCR crash tool: Bugly app " + CrashReport.getAppID() + ", user " + CrashReport.getUserId());
        ocrCrashTool.a();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Reached Unity:" + (ShadowLog.getLogsForTag("Unity").isEmpty() ? " nothing yet" : ""));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg);
        }
    }
}
