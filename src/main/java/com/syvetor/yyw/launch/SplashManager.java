/*
 * Each cold-start hook overwrites the single volatile coldStartSource, so the last hook called
 * wins. The field stays null until either hook runs.
 */
package com.syvetor.yyw.launch;

/**
 * Remembers which entry started the app cold, for the splash that the launch shows.
 */
public final class SplashManager {
    public static final String NOTIFICATION = "notification";
    public static final String OVERLAY = "overlay";
    public static volatile String coldStartSource;

    private SplashManager() {
    }

    public static void onNotificationColdStart() {
        coldStartSource = NOTIFICATION;
    }

    public static void onOverlayColdStart() {
        coldStartSource = OVERLAY;
    }
}
