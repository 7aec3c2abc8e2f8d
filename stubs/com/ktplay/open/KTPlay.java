package com.ktplay.open;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the KTPlay community service: it logs the calls that it gets.
 */
public class KTPlay {
    private static final String TAG = "KTPlay";

    public static void startWithAppKey(Context context, String appKey, String appSecret) {
        Log.i(TAG, "startWithAppKey " + appKey);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
