/*
 * Starts another installed app by package name, through its launcher intent.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.Intent;

public final class AppLauncher {
    private AppLauncher() {
    }

    /** Starts that package's launch activity, or nothing when it has none. */
    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
