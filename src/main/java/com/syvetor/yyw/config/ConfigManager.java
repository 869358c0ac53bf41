/*
 * A singleton that answers every remote-switch query synchronously from the shared settings file.
 * Both observe and loadSwitch read KEY_REMOTE_SWITCH and call the callback before they return.
 */
package com.syvetor.yyw.config;

import android.content.Context;

import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.utils.AppContextProvider;

/**
 * Remote config stand-in: no config server is reached; the remote switch comes from the local
 * settings file {@link com.syvetor.basis.config.ConfigManager#PREFS}, off by default, and is told
 * to the callback at once.
 */
public final class ConfigManager {
    public static final String KEY_REMOTE_SWITCH = "remote_switch";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Calls back exactly once, on the caller's thread. The callback is not kept, so later changes
     * to the setting are not reported to it.
     */
    public void observe(ValueCallback<Boolean> callback) {
        loadSwitch(callback);
    }

    public void loadSwitch(ValueCallback<Boolean> callback) {
        callback.onResult(AppContextProvider.getContext()
                .getSharedPreferences(com.syvetor.basis.config.ConfigManager.PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_REMOTE_SWITCH, false));
    }
}
