/*
 * Drives AdHelper's rewarded video through the test ad and attribution libraries, then checks what
 * reaches Unity, the game callback and the event log. The callback records each result string, and
 * "cancel" for onCancel, in one list, so each test compares the whole sequence. Load failures are
 * queued with TTAdSdk.failNextLoads. The main looper is idled after each step so that posted work
 * runs before the asserts.
 */
package com.velvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velvatro.RGInerface.RGCallBackFunction;
import com.velvatro.util.AdHelper;
import com.velvatro.util.PlatformHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: rewarded video. */
public class AdHelperTest extends AppTest {

    private final List<String> game = new ArrayList<>();
    /**
     * Each test gets a new callback and list, because JUnit builds a new instance per test.
     */
    private final RGCallBackFunction callback = new RGCallBackFunction() {
        @Override
        public void onComplete(String result) {
            game.add(result);
        }

        @Override
        public void onCancel() {
            game.add("cancel");
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.Event event : AppsFlyerLib.getInstance().getLoggedEvents()) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void loadedAdShowsAndRewardReachesGame() {
        AdHelper.getInstance().onReadyToLogin(true);
        idle();
        // Exactly one SyncVideoState message, "success", once the ad has loaded.
        assertEquals(Arrays.asList("success"), unity("SyncVideoState"));

        AdHelper.getInstance().doWatchAdMob(callback);
        idle();
        assertEquals(Arrays.asList("Complete"), game);
        // The log must contain both RGVideo and RGVideoOk; other events may be there too.
        assertTrue(eventNames().containsAll(Arrays.asList("RGVideo", "RGVideoOk")));
    }

    private AlertDialog noFillShareAlert() {
        PlatformHelper.getInstance().DoRealStart();
        // Only the next load fails, with error 20001. Here the load follows DoRealStart and
        // authPermissions instead of onReadyToLogin.
        TTAdSdk.failNextLoads(1, 20001, "no ad, reason: 228  ");
        AdHelper.authPermissions();
        AdHelper.getInstance().doWatchAdMob(callback);
        idle();
        // This error sends nothing to SyncVideoState; the newest alert dialog is returned for the
        // test to click.
        assertTrue(unity("SyncVideoState").isEmpty());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void noFillOffersShareForReward() {
        noFillShareAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pauses the activity as leaving for the share target would, then idles six seconds of
        // main-looper time so delayed tasks run.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("Complete"), game);
        // contains on the list needs one message exactly equal to ad_share_finish.
        assertTrue(unity("SendRemoteLog").contains("ad_share_finish"));
    }

    @Test
    public void decliningTheShareCancelsTheReward() {
        noFillShareAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Arrays.asList("cancel"), game);
    }

    @Test
    public void otherLoadErrorsRetryAndReachUnityOnce() {
        // Five failures with error 40029 are queued. The single-element list below shows Unity
        // gets only one load_error_ message, whose suffix is the error code.
        TTAdSdk.failNextLoads(5, 40029, "bad request");
        AdHelper.getInstance().onReadyToLogin(true);
        idle();
        assertEquals(Arrays.asList("load_error_40029"), unity("SyncVideoState"));

        // The four retries used up the failures: the next load gives an ad to show.
        AdHelper.getInstance().onReadyToLogin(true);
        idle();
        AdHelper.getInstance().doWatchAdMob(callback);
        idle();
        assertEquals(Arrays.asList("Complete"), game);
    }
}
