/*
 * Runs a full purchase against the test charge server. buy() asks PayHelper for a charge and waits
 * for either the payment page or a PayOnComplete message. pageAnswers() plays that page's result
 * back through BaseActivity.onActivityResult. The tests then check Unity's PayOnComplete JSON and
 * the purchase events in the attribution log.
 */
package com.velvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.velvatro.util.PayHelper;
import com.velvatro.util.PlatformHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Job 8: payment. */
public class PayHelperTest extends AppTest {

    /** The game buys sku 42 for 6 yuan; returns the payment page that opened. */
    private ShadowActivity.IntentForResult buy() throws Exception {
        // Sets the uid that the charge metadata and the purchase event must carry.
        PlatformHelper.getInstance().setUserID("player-7");
        PayHelper.getInstance().PayWithProductId(42, "Gift pack", 6, "ord-2024-1", "alipay");
        // The charge request finishes on another thread; the wait ends on a started page or on an
        // error reaching Unity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null || !unity("PayOnComplete").isEmpty());
        // Null when no page was started, as after a charge server error.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void pageAnswers(ShadowActivity.IntentForResult page, String result) {
        // Delivered with RESULT_OK. The error_msg extra is the result plus " msg", so "fail" gives
        // "fail msg".
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", result).putExtra("error_msg", result + " msg"));
    }

    private List<AppsFlyerLib.Event> purchases() {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getLoggedEvents();
        // Keeps only purchase events, filtering the returned list in place.
        events.removeIf(event -> !event.name.equals(AFInAppEventType.PURCHASE));
        return events;
    }

    @Test
    public void paidChargeReachesUnityAndPurchaseEvent() throws Exception {
        ShadowActivity.IntentForResult page = buy();
        assertEquals(Pingpp.REQUEST_CODE_PAYMENT, page.requestCode);
        assertEquals(PaymentActivity.class.getName(), page.intent.getComponent().getClassName());
        JSONObject charge = new JSONObject(page.intent.getStringExtra("charge"));
        // The charge's order_no is ord-2024-1 without its hyphens.
        assertEquals("ord20241", charge.getString("order_no"));
        // The amount is counted in hundredths of the price: 6 yuan becomes 600.
        assertEquals(600, charge.getInt("amount"));
        assertEquals("player-7", charge.getJSONObject("metadata").getString("uid"));

        pageAnswers(page, "success");
        // success maps to result 1 in PayOnComplete.
        assertEquals(1, new JSONObject(unity("PayOnComplete").get(0)).getInt("result"));
        AppsFlyerLib.Event purchase = purchases().get(0);
        assertEquals("6", purchase.values.get("af_revenue"));
        assertEquals("player-7", purchase.values.get("game_userId"));
        // The event keeps the price as the string "6" and the order id with its hyphens.
        assertEquals("ord-2024-1", purchase.values.get("af_order_id"));
    }

    @Test
    public void failedPaymentReachesUnityWithoutPurchaseEvent() throws Exception {
        pageAnswers(buy(), "fail");
        JSONObject result = new JSONObject(unity("PayOnComplete").get(0));
        // fail gives result 0 with errMsg taken from error_msg, and no purchase event is logged.
        assertEquals(0, result.getInt("result"));
        assertEquals("fail msg", result.getString("errMsg"));
        assertTrue(purchases().isEmpty());
    }

    @Test
    public void chargeServerTextReachesUnityAsError() throws Exception {
        server.setChargeText("order closed");
        // The server's plain text stops the flow before any payment page. buy() returns null, and
        // the text becomes errMsg.
        assertEquals(null, buy());
        JSONObject result = new JSONObject(unity("PayOnComplete").get(0));
        assertEquals(0, result.getInt("result"));
        assertEquals("order closed", result.getString("errMsg"));
    }
}
