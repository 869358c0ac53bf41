/*
 * Holds the application context in a static field. getContext and context return the same value,
 * which is null until init runs.
 */
package com.syvetor.basis.utils;

import android.content.Context;

/**
 * The application context, set once by the app's start.
 */
public final class AppContextProvider {
    private static Context sContext;

    private AppContextProvider() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity given here
        // is not held.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context context() {
        return sContext;
    }
}
