package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

/** stubs/: stand-in for utilcode's ThreadUtils (called members only). */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs on the main thread: now when called there, else posted. */
    public static void IlL11LlLlL(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
