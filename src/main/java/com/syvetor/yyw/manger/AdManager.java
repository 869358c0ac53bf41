/*
 * A singleton whose two load methods log the request and then hand callback.onResult(false) to
 * ThreadUtils.post rather than calling the callback directly. No other state is read or kept.
 */
package com.syvetor.yyw.manger;

import android.util.Log;

import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.utils.thread.ThreadUtils;

import java.util.Map;

/**
 * Ad service stand-in: no ad network is reached and no ad is shown. Each request is logged and
 * answered false (no ad) at once, posted to the main thread.
 */
public final class AdManager {
    private static final String TAG = "AdManager";
    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadSplashAd(String position, Map<String, Object> params, ValueCallback<Boolean> callback) {
        Log.d(TAG, "splash ad " + position + " " + params);
        // The position and params appear only in the log line above; the answer is always false
        // whatever they hold.
        ThreadUtils.post(() -> callback.onResult(false));
    }

    public void loadAd(String position, String userId, ResultCallback<Boolean> callback) {
        Log.d(TAG, "ad " + position + " for " + userId);
        // userId is used only in the log line; the answer is always false.
        ThreadUtils.post(() -> callback.onResult(false));
    }
}
