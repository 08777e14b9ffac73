// Stand-in for the AppsFlyer SDK: in-app event names the project logs.
package com.appsflyer;

public final class AFInAppEventType {
    public static final String PURCHASE = "af_purchase";

    private AFInAppEventType() {
    }
}
