/*
 * Keeps the switch on the single INSTANCE and writes each change to the debug log under
 * TrackingLog.
 */
package com.syvetor.step.utils;

import android.util.Log;

/**
 * Analytics stand-in: the tracking log switch is only remembered and logged.
 */
public final class TrackingLog {
    public static final TrackingLog INSTANCE = new TrackingLog();
    private boolean enabled;

    private TrackingLog() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        Log.d("TrackingLog", "enabled: " + enabled);
    }
}
