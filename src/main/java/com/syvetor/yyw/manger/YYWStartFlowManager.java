/*
 * A singleton, reached through Companion.getInstance, that holds one volatile flag.
 * startDragBackShow relaunches the app's own package through AppLauncher only while the flag is
 * set, and setFlowEnabled(false) stops that.
 */
package com.syvetor.yyw.manger;

import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.AppLauncher;

/**
 * While a system page that the app opened is up (the live wallpaper chooser), brings the app back
 * to the front when asked; the page's result ends the flow.
 */
public final class YYWStartFlowManager {
    public static final Companion Companion = new Companion();
    private static final YYWStartFlowManager INSTANCE = new YYWStartFlowManager();
    /**
     * Starts true, so any startDragBackShow call made before setFlowEnabled relaunches the app.
     */
    private volatile boolean flowEnabled = true;

    private YYWStartFlowManager() {
    }

    public static final class Companion {
        public YYWStartFlowManager getInstance() {
            return INSTANCE;
        }
    }

    public void setFlowEnabled(boolean enabled) {
        flowEnabled = enabled;
    }

    public void startDragBackShow() {
        if (flowEnabled) {
            // AppUtils.getAppPackageName returns this app's own package, so this app is the one
            // brought forward.
            AppLauncher.launch(AppContextProvider.getContext(), AppUtils.getAppPackageName());
        }
    }
}
