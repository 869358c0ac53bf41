/*
 * Writes each notification click, with its type and tag, as one debug log line under the same tag
 * that the service reporter uses.
 */
package com.syvetor.yyw.launch;

import android.util.Log;

/**
 * Analytics stand-in: notification clicks go to the log only.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void reportNotificationClick(int type, String tag) {
        Log.d(TAG, "notification click " + type + " " + tag);
    }
}
