/*
 * A singleton, reachable as instance or through Instance.getInstance, that holds the last
 * non-preview SurfaceView1 registered by attach and a Settings object for the scene and start
 * time. refresh redraws by replaying surfaceCreated on that view's holder, and does nothing before
 * any view has attached.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.basis.utils.AppContextProvider;

/**
 * The live wallpaper on the home screen: redraws it, and keeps its settings.
 */
public final class WallpaperHelper {
    public static final WallpaperHelper instance = new WallpaperHelper();
    private final Settings settings = new Settings();
    private SurfaceView1 view;

    private WallpaperHelper() {
    }

    public static final class Instance {
        private Instance() {
        }

        public static WallpaperHelper getInstance() {
            return instance;
        }
    }

    void setView(SurfaceView1 view) {
        this.view = view;
    }

    /** The live wallpaper draws again. */
    public void refresh() {
        // Reads the field once into a local, so a concurrent setView cannot swap the view between
        // the null check and the call.
        SurfaceView1 current = view;
        if (current != null) {
            current.surfaceCreated(current.getHolder());
        }
    }

    public Settings settings() {
        return settings;
    }

    /** The scene (the home screen page, from 1) and its start time, kept in the settings file {@link #PREFS}. */
    public static final class Settings {
        public static final String PREFS = "live_wallpaper";
        public static final String KEY_START_TIME = "start_time";
        public static final String KEY_SCENE = "scene";

        public void setStartTime(float startTime) {
            // Each setter opens its own editor. apply writes to disk asynchronously, so the value
            // is in memory at once but may not yet be on disk.
            edit().putFloat(KEY_START_TIME, startTime).apply();
        }

        public void setScene(int scene) {
            edit().putInt(KEY_SCENE, scene).apply();
        }

        private static SharedPreferences.Editor edit() {
            return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        }
    }
}
