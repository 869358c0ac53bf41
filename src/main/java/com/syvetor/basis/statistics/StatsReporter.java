/*
 * Writes each permission result as one debug line under the tag StatsReporter. Nothing is stored,
 * and the private constructor blocks instances.
 */
package com.syvetor.basis.statistics;

import android.util.Log;

/**
 * Analytics stand-in: the app's permission statistics go to the log only.
 */
public final class StatsReporter {
    private static final String TAG = "StatsReporter";

    private StatsReporter() {
    }

    public static void recordImeiResult(boolean granted) {
        Log.d(TAG, "imei permission granted: " + granted);
    }

    public static void recordPermissionResult(boolean granted) {
        Log.d(TAG, "permissions granted: " + granted);
    }
}
