/*
 * Two volatile static fields are shared across threads without locking: source is read and written
 * directly, and active is written through setActive.
 */
package com.syvetor.yyw.launch;

/**
 * Where the app's current launch came from, for the pages it opens; and whether the app itself
 * opened a system page, so that coming back from it is no new launch.
 */
public final class LaunchSourceHolder {
    public static volatile String source;
    public static volatile boolean active;

    private LaunchSourceHolder() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
