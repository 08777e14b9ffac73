/*
 * Covers app upgrade, push and bitmap download against the test server and the push SDK stub. The
 * upgrade helper serves an APK, runs doUpgrade and returns the activity the app then starts: the
 * installer when the package manager allows installs, else the unknown-sources settings screen.
 * Push tests read the stub's local messages and the shadow notification manager.
 */
package com.velvatro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.app.Notification;
import android.provider.Settings;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushManager;
import com.velvatro.util.PlatformHelper;
import com.velvatro.util.PushHelper;
import com.velvatro.util.RGUpgradeHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 12 and 13: app upgrade, push and bitmap download. */
public class UpgradePushBitmapTest extends AppTest {

    /**
     * Any bytes will do: the tests only compare the saved and served content with this array.
     */
    private final byte[] apk = "PK-new-version".getBytes();

    private ShadowActivity.IntentForResult upgrade() throws Exception {
        server.putFile("/download/2.1.0.apk", apk);
        PlatformHelper.getInstance().doUpgrade("2.1.0");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The download finishes later; the activity it starts is what the wait looks for.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(apk, Files.readAllBytes(RGUpgradeHelper.apkFile.toPath()));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void upgradeDownloadsAndInstallsTheApk() throws Exception {
        // Robolectric denies package installs by default, which sends the app to the settings path
        // instead.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        Intent install = upgrade().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install Uri must open through the content resolver and give back the downloaded
        // bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    public void withoutInstallRightSettingsOpenAndRefusalShowsToast() throws Exception {
        ShadowActivity.IntentForResult settings = upgrade();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(44944, settings.requestCode);
        // receiveResult hands the cancelled result to the activity's onActivityResult, as a user
        // refusing would.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("未获得应用安装权限！请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledDownloadReleasesWakeLockAndClosesDialog() throws Exception {
        server.putFile("/download/2.1.0.apk", apk);
        // Built by hand without doUpgrade, so the target file is set here first.
        RGUpgradeHelper.apkFile = new File(activity.getFilesDir(), "upgrade.apk");
        ProgressDialog dialog = new ProgressDialog(activity);
        // Reached by reflection, with setAccessible letting newInstance call the constructor even
        // where the class is not public.
        Constructor<?> task = Class.forName("com.velvatro.util.DownloadTask").getConstructor(String.class, ProgressDialog.class);
        task.setAccessible(true);
        @SuppressWarnings("unchecked")
        AsyncTask<String, Integer, String> download = (AsyncTask<String, Integer, String>) task.newInstance(server.getUrl() + "/download/2.1.0.apk", dialog);
        download.execute();
        // cancel(false) asks the task to stop without interrupting its thread; the dialog closing
        // marks that the task has finished.
        download.cancel(false);
        waitFor(() -> !dialog.isShowing());
        // The task's wake lock, the latest one made, must be released after cancelling.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pushRegistersAndSchedulesLocalNotificationCutToTheMinute() {
        PushHelper push = PushHelper.getInstance();
        push.initPushService(activity, null);
        assertEquals(64, push.getPushToken(activity).length());

        // Taken before the call, then moved 90 seconds and cut to the minute: a call at 10:59:40
        // is expected as hour 11, minute 01.
        Calendar at = Calendar.getInstance();
        push.addLocalPush(activity, "Castle", "Your troops are ready", "", 90);
        at.add(Calendar.SECOND, 90);
        List<XGLocalMessage> messages = XGPushManager.getLocalMessages();
        XGLocalMessage message = messages.get(messages.size() - 1);
        assertEquals("Castle", message.getTitle());
        assertEquals(new SimpleDateFormat("yyyyMMdd HH:mm").format(at.getTime()),
                message.getDate() + " " + message.getHour() + ":" + message.getMin());
    }

    @Test
    public void cancelAllOnMinusOneAndNothingOnANonNumber() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        manager.notify(5, notification);
        PushHelper.getInstance().addLocalPush(activity, "Castle", "Ready", "", 60);

        // A non-number cancels nothing, so notification 5 stays; the scheduled local push is not a
        // posted notification.
        PushHelper.getInstance().cancel("five");
        assertEquals(1, shadowOf(manager).size());
        // -1 cancels every notification and clears the stub's scheduled local messages.
        PushHelper.getInstance().cancel("-1");
        assertEquals(0, shadowOf(manager).size());
        assertTrue(XGPushManager.getLocalMessages().isEmpty());
    }

    @Test
    public void bitmapDownloadDecodesOrGivesNull() throws Exception {
        try (InputStream icon = RuntimeEnvironment.getApplication().getResources().openRawResource(com.velvatro.app.main.R.mipmap.ic_launcher)) {
            server.putFile("/download/icon.png", icon.readAllBytes());
        }
        Bitmap bitmap = PlatformHelper.getInstance().getBitmap(server.getUrl() + "/download/icon.png");
        // The expected width of 48 is that of the launcher icon resource read above.
        assertEquals(48, bitmap.getWidth());
        // A path the server does not hold must give null, not an exception.
        assertNull(PlatformHelper.getInstance().getBitmap(server.getUrl() + "/download/missing.png"));
    }
}
