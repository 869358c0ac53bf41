/*
 * Lazily builds one ARGB bitmap the size of the screen and keeps it for the life of the process.
 * Later calls return the same bitmap, even after the screen size or the system wallpaper changes.
 * The method is synchronized so that two threads cannot build it twice.
 */
package com.syvetor.wallpager;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.basis.utils.AppContextProvider;

/**
 * The wallpaper's screen-sized background: the system wallpaper, or a plain colour where there is
 * none. Loaded once.
 */
public final class BitmapProvider {
    private static final BitmapProvider INSTANCE = new BitmapProvider();
    private Bitmap bitmap;

    private BitmapProvider() {
    }

    public static BitmapProvider getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap loadBitmap() {
        if (bitmap == null) {
            int width = ScreenUtils.getScreenWidth();
            int height = ScreenUtils.getScreenHeight();
            // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 2340 screen needs about 10 MB.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable wallpaper = systemWallpaper();
            if (wallpaper == null) {
                canvas.drawColor(Color.rgb(0x1E, 0x3A, 0x5F));
            } else {
                // Stretched to fill the screen, ignoring the wallpaper's own aspect ratio.
                wallpaper.setBounds(0, 0, width, height);
                wallpaper.draw(canvas);
            }
        }
        return bitmap;
    }

    private static Drawable systemWallpaper() {
        try {
            return WallpaperManager.getInstance(AppContextProvider.getContext()).getDrawable();
        } catch (RuntimeException noAccess) {
            // reading the system wallpaper needs a permission the app may not have
            return null;
        }
    }
}
