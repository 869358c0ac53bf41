/*
 * Static methods write widget click records into KeyValueStore under three keys and commit before
 * returning. Both methods are synchronized on the class, so overlapping calls cannot interleave
 * their reads and writes.
 */
package com.syvetor.yyw.record;

import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.KeyValueStore;

/**
 * Keeps the widget clicks in the settings: the last click's time and whether it opened the app,
 * and the count of recharge clicks.
 */
public final class WidgetClickRecorder {
    public static final String KEY_CLICK_TIME = "widget_click_time";
    public static final String KEY_CLICK_OPENED = "widget_click_opened";
    public static final String KEY_RECHARGE_CLICKS = "widget_recharge_clicks";

    private WidgetClickRecorder() {
    }

    public static synchronized void recordClick(boolean opened) {
        KeyValueStore store = KeyValueStore.getInstance(AppContextProvider.getContext());
        // Wall-clock milliseconds, so a change to the device clock also shifts the stored time.
        store.putLong(KEY_CLICK_TIME, System.currentTimeMillis());
        store.putBoolean(KEY_CLICK_OPENED, opened);
        store.commit();
    }

    public static synchronized void recordRechargeClick() {
        KeyValueStore store = KeyValueStore.getInstance(AppContextProvider.getContext());
        // The read, the increment and the write all happen under the class lock, with a default of
        // 0: the first call stores 1, the next stores 2.
        store.putLong(KEY_RECHARGE_CLICKS, store.getLong(KEY_RECHARGE_CLICKS, 0) + 1);
        store.commit();
    }
}
