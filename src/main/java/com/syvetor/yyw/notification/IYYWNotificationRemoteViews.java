/*
 * RemoteViews base for a resident notification's content. Subclasses inflate the given layout
 * through this constructor and implement switchImage, which reports the chosen image's tag.
 */
package com.syvetor.yyw.notification;

import android.widget.RemoteViews;

import com.syvetor.basis.callback.ValueCallback;

/**
 * A resident notification's content whose image can be switched; the callback hears the new image's tag.
 */
public abstract class IYYWNotificationRemoteViews extends RemoteViews {

    public IYYWNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    public abstract void switchImage(ValueCallback<String> callback);
}
