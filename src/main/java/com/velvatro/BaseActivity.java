/*
 * Each lifecycle callback here calls super first, then passes the event on to the PlatformHelper
 * singleton. The forwarding only works after onCreate has set current, because the helpers reach
 * the activity through that static field.
 */
package com.velvatro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvatro.util.PlatformHelper;

/**
 * The activity that Android starts. The helpers use it as their Activity and Context through
 * current, and its life events reach PlatformHelper.
 */
public class BaseActivity extends Activity {

    /**
     * Null until the first onCreate, and replaced by each later onCreate.
     */
    public static BaseActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initPlatformApi, so that setup work reached from there can already use
        // current.
        current = this;
        PlatformHelper.getInstance().initPlatformApi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.getInstance().onResumeEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.getInstance().onPauseEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHelper.getInstance().handleActivityResult(requestCode, resultCode, data);
        // Both handlers get every result, whatever the request code, and handleActivityResult runs
        // first.
        PlatformHelper.getInstance().onActivityResultPlatform(requestCode, resultCode, data);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        PlatformHelper.getInstance().rg_onTrimMemory(level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformHelper.getInstance().onDestroy();
    }
}
