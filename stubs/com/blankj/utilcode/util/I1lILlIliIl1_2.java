package com.blankj.utilcode.util;

import android.app.Activity;

/** stubs/: stand-in for utilcode's activity helpers under their obfuscated name (called members only). */
public final class I1lILlIliIl1_2 {
    private I1lILlIliIl1_2() {
    }

    /** The top activity, or null. */
    public static Activity ILii1lI() {
        return LILi1li.topActivity();
    }

    /** Finishes every live activity of that class. */
    public static void I11llIii(Class<? extends Activity> clazz) {
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass().equals(clazz)) {
                activity.finish();
            }
        }
    }
}
