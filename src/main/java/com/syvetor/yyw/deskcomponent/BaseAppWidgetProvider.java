/*
 * Template for the app's widget providers: subclasses supply a layout and a click view. onUpdate
 * builds one RemoteViews per widget id and wires that view to a shared PendingIntent that starts
 * WidgetPolytechnicActivity. The static refresh lets code outside the widget broadcast rerun
 * onUpdate for every placed widget of one provider class.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Base of the app's widgets: each shows its subclass's layout, and a click on it opens
 * {@link WidgetPolytechnicActivity} with {@link #ACTION_WIDGET_CLICK}.
 */
public abstract class BaseAppWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_WIDGET_CLICK = "com.syvetor.yyw.action.WIDGET_CLICK";

    protected abstract int layoutId();

    /** The view that takes the widget's click. */
    protected abstract int clickViewId();

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        Intent click = new Intent(context, WidgetPolytechnicActivity.class).setAction(ACTION_WIDGET_CLICK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and an identical intent on each call resolve to the same PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes it in place, and FLAG_IMMUTABLE sets the mutability flag
        // that Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int id : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), layoutId());
            views.setOnClickPendingIntent(clickViewId(), pendingIntent);
            manager.updateAppWidget(id, views);
        }
    }

    /** Updates every placed widget of that provider. */
    static void refresh(Context context, BaseAppWidgetProvider provider) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getAppWidgetIds on the provider's own ComponentName returns only placed widgets of that
        // exact class; when none are placed, the loop in onUpdate does nothing.
        provider.onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, provider.getClass())));
    }
}
