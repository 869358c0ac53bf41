/*
 * Reads two settings from a private preference file each time they are asked for. A value written
 * there therefore takes effect on the next read, without a restart.
 */
package com.syvetor.basis.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvetor.basis.utils.AppContextProvider;

/**
 * Remote config stand-in: no config server is reached; each value comes from the local settings
 * file {@link #PREFS}, with a default.
 */
public final class ConfigManager {
    public static final String PREFS = "remote_config";
    public static final String KEY_DRAG_BACK_SHOW = "drag_back_show";
    public static final String KEY_DRAG_BACK_SHOW_DELAY = "drag_back_show_delay";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isDragBackShowEnabled() {
        return prefs().getBoolean(KEY_DRAG_BACK_SHOW, false);
    }

    /** In ms. */
    public long getDragBackShowDelay() {
        // Returns 3000 ms when the key is unset.
        return prefs().getLong(KEY_DRAG_BACK_SHOW_DELAY, 3000L);
    }

    /**
     * Needs AppContextProvider.init to have run first; before that getContext returns null and
     * this call throws.
     */
    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
