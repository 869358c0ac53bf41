/*
 * Builds a fresh map on every call from the current display metrics, so it follows rotation and
 * the caller may change the map freely.
 */
package com.syvetor.basis.utils;

import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The splash ad request's parameters: the screen's size.
 */
public final class SplashParamProvider {
    private static final SplashParamProvider INSTANCE = new SplashParamProvider();

    private SplashParamProvider() {
    }

    public static SplashParamProvider getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getParams() {
        DisplayMetrics metrics = AppContextProvider.getContext().getResources().getDisplayMetrics();
        Map<String, Object> params = new HashMap<>();
        // Both values are boxed Integers in pixels; for example, a 1080 by 2340 portrait screen
        // gives width 1080 and height 2340.
        params.put("width", metrics.widthPixels);
        params.put("height", metrics.heightPixels);
        return params;
    }
}
