/*
 * Checks what PlatformHelper sends to the attribution event log, to Unity and to the crash
 * reporter. The test versions of those libraries are used to read back logged events, user data
 * and the app id. Several calls are checked only for returning without an exception. Each test
 * starts from AppTest's fresh launch, so _deepLink begins as an empty string.
 */
package com.velvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.cloud.huiyansdkocr.tools.a.a;
import com.velvatro.util.PlatformHelper;
import com.velvatro.util.RGAndroidUnityHelper;
import com.velvatro.util.SharePreferenceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10 and 14: analytics, crash reports and the OCR SDK's crash-report tool. */
public class AnalyticsAndCrashTest extends AppTest {

    private static AppsFlyerLib.Event last(String name) {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getLoggedEvents();
        // Reversed so the newest event with that name wins when it was logged more than once; an
        // AssertionError follows if there is none.
        Collections.reverse(events);
        for (AppsFlyerLib.Event event : events) {
            if (event.name.equals(name)) {
                return event;
            }
        }
        throw new AssertionError("no event " + name);
    }

    @Test
    public void eventsReachAttributionAndConversionDataReachesUnity() throws Exception {
        PlatformHelper platform = PlatformHelper.getInstance();
        platform.setUserID("player-7");
        shadowOf(Looper.getMainLooper()).idle();
        // Setting the user id and idling must produce a first SyncConversionData message whose
        // af_status is Organic.
        assertEquals("Organic", new JSONObject(unity("SyncConversionData").get(0)).getString("af_status"));
        // The app_launch event must carry a local_deviceid value.
        assertTrue(last("app_launch").values.containsKey("local_deviceid"));

        Map<String, Object> values = new HashMap<>();
        values.put("level", 12);
        platform.postNormalEvent("level_up", values);
        // Values pass through unchanged: the level stays the Integer 12, while the purchase
        // figures below arrive as the strings given.
        assertEquals(12, last("level_up").values.get("level"));

        platform.postPurchaseEvent("30", "gift-3", "CNY", "ord-9", "player-7", "GiftPack");
        assertEquals("30", last("af_purchase").values.get("af_revenue"));
        assertEquals("gift-3", last("af_purchase").values.get("af_content_id"));

        platform.getAppsflyerUserConversionDataStr();
        shadowOf(Looper.getMainLooper()).idle();
        // The second request adds one more message, for two in all.
        assertEquals(2, unity("SyncConversionData").size());
        // Nothing is asserted here; it only has to return without throwing.
        platform.OnUserRegister();
    }

    @Test
    public void deepLinkFromConversionDataOnlyWhileNoneIsSet() {
        Map<String, Object> data = new HashMap<>();
        data.put("af_dp", "kingdom://invite/1");
        AppsFlyerLib.getInstance().getConversionListener().onConversionDataSuccess(data);
        assertEquals("kingdom://invite/1", RGAndroidUnityHelper._deepLink);

        data.put("af_dp", "kingdom://invite/2");
        AppsFlyerLib.getInstance().getConversionListener().onConversionDataSuccess(data);
        // The second af_dp is ignored because a deep link is already set.
        assertEquals("kingdom://invite/1", RGAndroidUnityHelper._deepLink);
    }

    @Test
    public void crashReportsStartWithConsentAndTakeMemoryFigures() {
        PlatformHelper.initSDKNeedPermissions();
        // initSDKNeedPermissions must store true under SDK_PERMISSION_CACHE_NAME.
        assertTrue(SharePreferenceUtil.getSharePreferenceBoolean(activity, DistributionHelper.SDK_PERMISSION_CACHE_NAME, false));
        PlatformHelper.getInstance().rg_onTrimMemory(60);
        // The trim level is kept as the string "60" in crash-report user data under memory_level.
        assertEquals("60", CrashReport.getUserData(activity, "memory_level"));
        // Checked only for not throwing.
        PlatformHelper.getInstance().reportException("load_failed", "scene 3");
    }

    @Test
    public void ocrToolStartsBuglyAndSetsUser() {
        a tool = new a();
        tool.a(activity);
        // Compared against the literal value of DistributionHelper.BuglyAppId.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        assertEquals("pro", CrashReport.getUserData(activity, "wbocr"));
        tool.a("ocr-user");
        assertEquals("ocr-user", CrashReport.getUserId());
        tool.a();
    }
}
