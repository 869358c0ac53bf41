package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

/** stubs/: analytics stand-in: push tracking hooks that record nothing. */
public final class PushAutoTrackHelper {
    private PushAutoTrackHelper() {
    }

    /**
     * Every hook is empty here, whereas the SDK's hooks feed its push-click tracking.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context,
                                                    int requestCode, Intent intent, int flags) {
    }
}
