/*
 * Decides whether a notification posted on a given channel would show.
 */
package com.syvetor.basis.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class ServiceUtils {
    private ServiceUtils() {
    }

    /** True when the app may post notifications, and on that channel when it exists. */
    public static boolean hasPermission(Context context, String channelId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // When the app-wide switch is off, no channel can show anything.
        if (!manager.areNotificationsEnabled()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            // A channel that does not exist yet counts as allowed; only an existing channel set to
            // IMPORTANCE_NONE gives false.
            return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // Before Android O there are no channels, so the app-wide switch alone decides.
        return true;
    }
}
