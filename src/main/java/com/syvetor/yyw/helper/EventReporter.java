/*
 * Three static methods write debug log lines under the tag EventReporter, each starting with
 * service and carrying the caller's from code. Nothing is stored or sent anywhere else.
 */
package com.syvetor.yyw.helper;

import android.util.Log;

/**
 * Analytics stand-in: the resident service's events go to the log only.
 */
public final class EventReporter {
    private static final String TAG = "EventReporter";

    private EventReporter() {
    }

    public static void trackStart(int from) {
        Log.d(TAG, "service start " + from);
    }

    public static void trackResult(int from) {
        Log.d(TAG, "service result " + from);
    }

    public static void trackEvent(int from, String event) {
        Log.d(TAG, "service event " + from + " " + event);
    }
}
