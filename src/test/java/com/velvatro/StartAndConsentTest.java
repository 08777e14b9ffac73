/*
 * Drives the app's start, its privacy consent, the OAID lookup and device ids through
 * PlatformHelper and GetDevice. A test starts with no consent stored unless it calls relaunch,
 * which sets consentedBefore so that beforeLaunch writes the consent flags before the next start.
 * Without stored consent, acceptDMA must show a dialog and leave the api null until the dialog is
 * confirmed.
 */
package com.velvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvatro.util.GetDevice;
import com.velvatro.util.PlatformHelper;
import com.velvatro.util.RGAndroidUnityHelper;
import com.velvatro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: app start, privacy consent, OAID and device ids. */
public class StartAndConsentTest extends AppTest {

    /**
     * Starts false, as JUnit makes a new instance per test, so only tests that call relaunch store
     * consent.
     */
    private boolean consentedBefore;

    @Override
    protected void beforeLaunch() {
        // All three flags are written under DistributionHelper's names so the app sees consent
        // from an earlier run and skips the dialog.
        if (consentedBefore) {
            Context app = RuntimeEnvironment.getApplication();
            SharePreferenceUtil.setPreferenceBoolean(app, DistributionHelper.AD_PERMISSION_CACHE_NAME, true);
            SharePreferenceUtil.setPreferenceBoolean(app, DistributionHelper.SDK_PERMISSION_CACHE_NAME, true);
            SharePreferenceUtil.setPreferenceBoolean(app, DistributionHelper.SDK_PRIVACY_PERMISSION_CACHE_NAME, true);
        }
    }

    /**
     * The flag is set before launch so that beforeLaunch sees it when the app starts again.
     */
    private void relaunch() throws Exception {
        consentedBefore = true;
        stopServer();
        launch();
    }

    @Test
    public void startRunsPlatformApiAndPassesActivityEventsOn() throws Exception {
        relaunch();
        assertSame(activity, BaseActivity.current);
        assertNotNull(AppsFlyerLib.getInstance().getConversionListener());
        assertTrue(SharePreferenceUtil.getSharePreferenceLong(activity, "topwar_permission_AD_authed_timeCut", 0) > 0);
        assertFalse(ShadowLog.getLogsForTag("SmsAutoHelper").isEmpty());

        // 15 is TRIM_MEMORY_RUNNING_CRITICAL; the level is expected in Bugly user data as the text
        // "15".
        activity.onTrimMemory(15);
        assertEquals("15", CrashReport.getUserData(activity, "memory_level"));

        // 44944 is the request code of the unknown-sources settings screen in the upgrade flow;
        // cancelling it must show the install-permission toast.
        activity.onActivityResult(44944, Activity.RESULT_CANCELED, null);
        assertEquals("未获得应用安装权限！请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstConsentShowsDialogAndConfirmingStartsTheSdks() throws Exception {
        PlatformHelper.getInstance().acceptDMA();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(PlatformHelper.getInstance().api);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a Handler message, so the paused main looper
        // must idle before the api exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PlatformHelper.getInstance().api);
        waitFor(() -> !RGAndroidUnityHelper._oaid.isEmpty());
        assertTrue(SharePreferenceUtil.getSharePreferenceBoolean(activity, DistributionHelper.SDK_PRIVACY_PERMISSION_CACHE_NAME, false));
    }

    @Test
    public void storedConsentStartsStraightAway() throws Exception {
        relaunch();
        // Drops any dialog left from the relaunch, so the null check sees only what acceptDMA
        // shows.
        ShadowAlertDialog.reset();
        PlatformHelper.getInstance().acceptDMA();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertNotNull(PlatformHelper.getInstance().api);
    }

    @Test
    public void oaidIsTheOneTheDeviceKeeps() throws Exception {
        PlatformHelper.getInstance().InitOAID();
        waitFor(() -> !RGAndroidUnityHelper._oaid.isEmpty());
        // The MSA stub keeps the OAID it made in these prefs, so the app must report that same
        // value.
        String kept = activity.getSharedPreferences("msa_device", Context.MODE_PRIVATE).getString("oaid", null);
        assertNotNull(kept);
        assertEquals(kept, RGAndroidUnityHelper._oaid);
    }

    @Test
    public void deviceIdIsMd5OfAndroidIdAndModelUnlessOneIsStored() {
        // A device answers android_id through Settings.System too; Robolectric keeps the tables apart.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals(GetDevice.getMD5("a1b2c3" + Build.MODEL, false), PlatformHelper.getInstance().requestDeviceId());

        // Granted before saving; the asserts below then expect the saved id to replace the hash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GetDevice.saveDeviceID("stored-id", activity);
        assertEquals("stored-id", PlatformHelper.getInstance().requestDeviceId());
        assertEquals("stored-id", GetDevice.getDeviceId(activity));
    }

    @Test
    public void androidIdOnlyAfterConsent() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("", PlatformHelper.getInstance().getAndroidId());
        // The consent dialog is still unanswered here, yet acceptDMA alone must open the android
        // id.
        PlatformHelper.getInstance().acceptDMA();
        assertEquals("a1b2c3", PlatformHelper.getInstance().getAndroidId());
    }
}
