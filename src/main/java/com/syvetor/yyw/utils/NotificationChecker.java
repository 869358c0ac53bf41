/*
 * A singleton with two checks. isColdStartUp reads the app's list of live activities. check
 * reports whether the resident channel id passes ServiceUtils.hasPermission, calling back once
 * before it returns.
 */
package com.syvetor.yyw.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.ServiceUtils;
import com.syvetor.yyw.notification.NotificationHelper;

import java.util.List;

/**
 * Checks for the notification and widget entries: whether the app starts cold, and whether the
 * resident notification may show.
 */
public final class NotificationChecker {
    public static final NotificationChecker INSTANCE = new NotificationChecker();

    private NotificationChecker() {
    }

    /** True when that entry activity is the app's only live activity. */
    public boolean isColdStartUp(Activity activity) {
        List<Activity> activities = ActivityUtils.getActivityList();
        // An empty list also counts as cold, and so does a list holding only this activity. With
        // two live activities, such as the home page plus this entry, it returns false.
        return activities.isEmpty() || (activities.size() == 1 && activities.get(0) == activity);
    }

    /** Tells the callback whether the resident notification may show; cold: whether the app starts cold. */
    public void check(boolean cold, ValueCallback<Boolean> callback) {
        callback.onResult(ServiceUtils.hasPermission(AppContextProvider.getContext(),
                NotificationHelper.getInstance().getConfig().configValue));
    }
}
