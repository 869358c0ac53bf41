package com.syvetor.yyw.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.syvetor.basis.config.ServiceConfig;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.ServiceUtils;
import com.syvetor.yyw.helper.EventReporter;
import com.syvetor.yyw.notification.NotificationHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class HBService extends Service {

    public static void startHbService() {
        if (!NotificationHelper.isEnabled(null, -1, NotificationHelper.getInstance().getConfig().configValue)) {
            try {
                Intent intent = new Intent(AppContextProvider.getContext(), HBService.class);
                AppContextProvider.getContext().startService(intent);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        Notification notification = NotificationHelper.getInstance().buildNotification();
        int notificationId = NotificationHelper.getInstance().notificationId();
        EventReporter.trackStart(1);
        ServiceConfig config = NotificationHelper.getInstance().getConfig();
        if (ServiceUtils.hasPermission(AppContextProvider.getContext(), config.configValue)) {
            EventReporter.trackResult(1);
            EventReporter.trackEvent(1, "");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        } else {
            startForeground(notificationId, notification);
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
