/*
 * Refreshes every placed 4x1 recharge widget, using the application context so callers need no
 * Context of their own.
 */
package com.syvetor.yyw.desk;

import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;

/** Refreshes the widgets on the home screen. */
public final class DeskRefresher {
    private DeskRefresher() {
    }

    public static void refresh() {
        RechargeAppWidgetProvider4x1.refresh(AppContextProvider.getContext());
    }
}
