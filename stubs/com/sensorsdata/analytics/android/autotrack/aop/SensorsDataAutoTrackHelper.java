package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

/** stubs/: analytics stand-in: click tracking that records nothing. */
public final class SensorsDataAutoTrackHelper {
    private SensorsDataAutoTrackHelper() {
    }

    /**
     * Empty here; the real SDK records a click event for the view.
     */
    public static void trackViewOnClick(View view) {
    }
}
