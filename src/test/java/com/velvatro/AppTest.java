/*
 * Base class for the app's Robolectric tests. launch sets up the test's starting state in a fixed
 * order. It starts a GameServer and points RGGameContext's SMS-token, charge and download URLs at
 * it. It then clears helper singletons and init flags by reflection and resets the attribution and
 * ad test libraries. Next it runs the beforeLaunch hook, and only then builds BaseActivity, so
 * onCreate's PlatformHelper setup sees that state. unity() and waitFor() read results back
 * afterwards.
 */
package com.velvatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvatro.server.GameServer;
import com.velvatro.util.AdHelper;
import com.velvatro.util.PayHelper;
import com.velvatro.util.PlatformHelper;
import com.velvatro.util.PushHelper;
import com.velvatro.util.RGAndroidUnityHelper;
import com.velvatro.util.RGGameContext;
import com.velvatro.util.SmsAutoHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts as a fresh launch: the game's server on 127.0.0.1, the helpers' singletons and
 * flags of an earlier test dropped, then BaseActivity launched as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected GameServer server;
    protected ActivityController<BaseActivity> controller;
    protected BaseActivity activity;

    @Before
    public void launch() throws Exception {
        // Started first so its URL is in RGGameContext before any helper reads it; stopServer
        // closes it after each test.
        server = new GameServer();
        RGGameContext.setSMSTokenUrl(server.getUrl() + "/sms/token");
        RGGameContext.setChargeUrl(server.getUrl() + "/charge");
        RGGameContext.setDownloadUrl(server.getUrl() + "/download");
        // The user id starts empty; tests that need one set it through PlatformHelper.setUserID.
        RGGameContext.setUserId("");
        for (Class<?> helper : new Class<?>[]{PlatformHelper.class, AdHelper.class, PayHelper.class, SmsAutoHelper.class, PushHelper.class}) {
            // All five classes must declare a static _instance field, or getDeclaredField throws
            // NoSuchFieldException and the launch fails.
            setStatic(helper, "_instance", null);
        }
        setStatic(PlatformHelper.class, "hasSDKInited", false);
        setStatic(AdHelper.class, "hasADInited", false);
        RGAndroidUnityHelper._oaid = "";
        RGAndroidUnityHelper._deepLink = "";
        AppsFlyerLib.getInstance().reset();
        // A count of zero, so no load fails unless a test queues failures.
        TTAdSdk.failNextLoads(0, 0, null);
        beforeLaunch();
        // setup() runs create, start and resume, so onCreate and onResume reach PlatformHelper
        // before the test body.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    /** Stored state that a test wants in place before the app starts. */
    protected void beforeLaunch() {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static; setAccessible allows writing private
        // fields.
        field.set(null, value);
    }

    /** The messages that reached Unity for method, oldest first. */
    protected static List<String> unity(String method) {
        // Matches log lines of the form "RGPlatform.<method>: <message>" under the Unity tag. For
        // PayOnComplete and the line "RGPlatform.PayOnComplete: {}", it returns "{}".
        String prefix = "RGPlatform." + method + ": ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    /** Runs the main looper until done is true, for work that other threads hand back. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after 20 seconds of wall time with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Idles first so work handed back to the main thread runs. It then sleeps 20 ms so
            // background threads can progress before done is checked again.
            Thread.sleep(20);
        }
    }
}
