package com.velvatro.util;

import android.widget.Toast;

import com.velvatro.BaseActivity;

public class RGCommonUtil {

    /**
     * Safe from any thread: the toast is shown on the UI thread.
     */
    public static void showToast(final String msg) {
        BaseActivity.current.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.current, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
