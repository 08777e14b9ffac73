// Stand-in for the AppsFlyer SDK: keeps and logs events locally, reports every install as organic.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer_stand_in";
    private static final String KEY_UID = "af_uid";
    private static final String KEY_LAUNCHED = "af_launched";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** One logged in-app event, as kept for tests. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<Event> events = new ArrayList<>();
    private AppsFlyerConversionListener conversionListener;
    private boolean waitForCustomerUserId;
    private boolean sessionStarted;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    /** Each init is a new launch: its session is held back until the customer id arrives. */
    public synchronized void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        sessionStarted = false;
    }

    /**
     * The id argument is dropped and the session is only a local flag, and the data always says
     * organic; the real SDK sets the customer user id, sends the session to AppsFlyer and reports
     * organic or non-organic from its servers.
     */
    public void setCustomerIdAndLogSession(String id, Context context) {
        AppsFlyerConversionListener listener;
        boolean firstLaunch;
        synchronized (this) {
            if (!waitForCustomerUserId || sessionStarted || conversionListener == null) {
                return;
            }
            sessionStarted = true;
            listener = conversionListener;
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            firstLaunch = !prefs.getBoolean(KEY_LAUNCHED, false);
            prefs.edit().putBoolean(KEY_LAUNCHED, true).apply();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("af_message", "organic install");
        data.put("is_first_launch", firstLaunch);
        listener.onConversionDataSuccess(data);
    }

    /**
     * Events are only kept in memory and logged, where the real SDK sends them to AppsFlyer.
     */
    public void logEvent(Context context, String name, Map<String, Object> values) {
        Map<String, Object> copy = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        synchronized (events) {
            events.add(new Event(name, Collections.unmodifiableMap(copy)));
        }
        Log.d(TAG, "logEvent " + name + " " + copy);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY_UID, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_UID, uid).apply();
        }
        return uid;
    }

    /** Test hook: the events logged so far, oldest first. */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Test hook: the listener given to init, or null. */
    public synchronized AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    /** Test hook: forgets events, listener and session state (the per-install prefs stay). */
    public synchronized void reset() {
        synchronized (events) {
            events.clear();
        }
        conversionListener = null;
        waitForCustomerUserId = false;
        sessionStarted = false;
    }
}
