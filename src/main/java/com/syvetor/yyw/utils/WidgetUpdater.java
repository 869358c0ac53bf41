/*
 * Delegates to DeskRefresher.refresh, which updates every placed 4x1 recharge widget.
 */
package com.syvetor.yyw.utils;

import com.syvetor.yyw.desk.DeskRefresher;

/** Updates the app's widgets. */
public final class WidgetUpdater {
    private WidgetUpdater() {
    }

    public static void update() {
        DeskRefresher.refresh();
    }
}
