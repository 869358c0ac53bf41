/*
 * Companion wraps WallpaperUtils.LiveWallpaper for Live1WallpaperService. One call checks whether
 * that service is the active wallpaper; the other starts the system chooser for a result.
 */
package com.syvetor.yyw.wallpager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.syvetor.wallpager.WallpaperUtils;

/**
 * The app's home screen live wallpaper, {@link Live1WallpaperService}.
 */
public final class LiveWallpaperHelper {
    public static final Companion Companion = new Companion();

    private LiveWallpaperHelper() {
    }

    public static final class Companion {
        public boolean isLiveWallpaperSet(Context context) {
            return WallpaperUtils.LiveWallpaper.isActive(context, Live1WallpaperService.class);
        }

        /** Opens the system's chooser on it, for result: onReady once it is up, onFail when it cannot open. */
        public void setLiveWallpaper(Activity activity, int requestCode, Runnable onFail, Runnable onReady) {
            // Exactly one runnable runs: onFail when the request throws ActivityNotFoundException,
            // otherwise onReady after the request call returns. Any other exception propagates and
            // runs neither.
            try {
                WallpaperUtils.LiveWallpaper.request(activity, requestCode, Live1WallpaperService.class);
            } catch (ActivityNotFoundException e) {
                onFail.run();
                return;
            }
            onReady.run();
        }
    }
}
