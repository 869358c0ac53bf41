/*
 * Makes an activity's window show nothing and appear without any animation.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class ActivitySetupHelper {
    private ActivitySetupHelper() {
    }

    /** A trampoline's window shows nothing. */
    public static void setup(Activity activity) {
        // A transparent background with no dimming lets whatever lies behind show through
        // unchanged.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().setDimAmount(0f);
        // Zero for both animations turns off the transition.
        activity.overridePendingTransition(0, 0);
    }
}
