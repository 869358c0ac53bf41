/*
 * Checks and requests the app's live wallpaper. isActive compares the system's current live
 * wallpaper component with the service class. request opens the system chooser preset to that
 * service, which reports back through onActivityResult with the given request code. The
 * one-argument forms fix the service to ReviewLiveWallpaperService.
 */
package com.syvetor.wallpager;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public final class WallpaperUtils {
    private WallpaperUtils() {
    }

    /** The app's live wallpaper, {@link ReviewLiveWallpaperService}. */
    public static final class LiveWallpaper {
        private LiveWallpaper() {
        }

        public static boolean isActive(Context context) {
            return isActive(context, ReviewLiveWallpaperService.class);
        }

        public static void request(Activity activity, int requestCode) {
            request(activity, requestCode, ReviewLiveWallpaperService.class);
        }

        /** True when the system's live wallpaper is that service. */
        public static boolean isActive(Context context, Class<?> service) {
            WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
            // getWallpaperInfo is null when a static image is set, so that case gives false.
            return info != null && info.getComponent().equals(new ComponentName(context, service));
        }

        /** Opens the system's live wallpaper chooser on that service, for result. */
        public static void request(Activity activity, int requestCode, Class<?> service) {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // The ComponentName uses the calling activity's package, so the service must belong to
            // this app.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, service));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
