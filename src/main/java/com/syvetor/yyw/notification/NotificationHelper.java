/*
 * A singleton that builds the ongoing resident notification on the channel whose id is
 * config.configValue, with NotificationOverlayRemoteView as its custom content. The overlay view
 * is created on the first build and kept; every switchImage report overwrites overlayTag, which
 * getOverlayTag returns. onOverlayClicked rebuilds the notification, switches the image and
 * reposts it under the fixed id, replacing the one shown. Both builder paths are synchronized on
 * the instance, so the view is created only once.
 */
package com.syvetor.yyw.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.syvetor.basis.config.ServiceConfig;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.yyw.R;

/**
 * The resident notification: its channel, its content (the overlay remote view) and its image switch.
 */
public final class NotificationHelper {
    /**
     * The same id is used for every post, so notify replaces the resident notification instead of
     * adding a second one. isEnabled maps -1 to this id.
     */
    private static final int NOTIFICATION_ID = 10001;
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    /**
     * Its configValue names the channel: the build creates the channel, the builder posts on it,
     * and NotificationChecker passes it to ServiceUtils.hasPermission.
     */
    private final ServiceConfig config = new ServiceConfig("hh_yyw_resident");
    private NotificationOverlayRemoteView overlayView;
    /**
     * Null until the overlay view first reports a tag; it is written only by the callbacks passed
     * to switchImage.
     */
    private String overlayTag;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public ServiceConfig getConfig() {
        return config;
    }

    public int notificationId() {
        return NOTIFICATION_ID;
    }

    /** True when that notification (-1: the resident one) is showing on that channel. */
    public static boolean isEnabled(Context context, int id, String channelId) {
        Context ctx = context == null ? AppContextProvider.getContext() : context;
        // For example, isEnabled(null, -1, ch) uses the application context and looks for id 10001
        // on channel ch.
        int wanted = id == -1 ? NOTIFICATION_ID : id;
        for (StatusBarNotification shown : manager(ctx).getActiveNotifications()) {
            // channelId must not be null, because equals is called on it. A shown notification
            // whose channel id is null never matches.
            if (shown.getId() == wanted && channelId.equals(shown.getNotification().getChannelId())) {
                return true;
            }
        }
        return false;
    }

    public synchronized Notification buildNotification() {
        Context context = AppContextProvider.getContext();
        // Runs on every build; when the id already exists, the system does not create a second
        // channel.
        manager(context).createNotificationChannel(new NotificationChannel(config.configValue,
                context.getString(R.string.hh_yyw_resident_channel), NotificationManager.IMPORTANCE_LOW));
        if (overlayView == null) {
            overlayView = new NotificationOverlayRemoteView(context);
            // The view gets its first image here, before the builder sets it as the content view.
            overlayView.switchImage(tag -> overlayTag = tag);
        }
        return new Notification.Builder(context, config.configValue)
                .setSmallIcon(R.drawable.hh_yyw_overlay_notification_1)
                .setCustomContentView(overlayView)
                .setOngoing(true)
                .build();
    }

    /** The tag the overlay view last reported. */
    public String getOverlayTag() {
        return overlayTag;
    }

    /** Switches the overlay's image, keeps its tag and posts the notification again. */
    public synchronized void onOverlayClicked() {
        Notification notification = buildNotification(); // makes the overlay view on first use
        overlayView.switchImage(tag -> overlayTag = tag);
        // Posts with the application context and the fixed id, so the shown notification is
        // updated in place.
        manager(AppContextProvider.getContext()).notify(NOTIFICATION_ID, notification);
    }

    private static NotificationManager manager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }
}
