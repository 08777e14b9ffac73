// Stand-in for the Ping++ payment SDK: opens the local PaymentActivity for a result; pays nothing.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public final class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    private Pingpp() {
    }

    public static void createPayment(Activity activity, String charge) {
        activity.startActivityForResult(new Intent(activity, PaymentActivity.class).putExtra("charge", charge),
                REQUEST_CODE_PAYMENT);
    }
}
