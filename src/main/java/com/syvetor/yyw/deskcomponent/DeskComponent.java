/*
 * A singleton, exposed as the static field manager, whose one check asks AppWidgetManager for
 * placed RechargeAppWidgetProvider4x1 widgets. It looks at no other provider class, so widgets of
 * other providers never count.
 */
package com.syvetor.yyw.deskcomponent;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

/**
 * The app's desk components (home screen widgets).
 */
public final class DeskComponent {
    public static final DeskComponent manager = new DeskComponent();

    private DeskComponent() {
    }

    /** True when a widget of the app is on the home screen. */
    public boolean isDeskShowing(Context context) {
        return AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, RechargeAppWidgetProvider4x1.class)).length > 0;
    }
}
