/*
 * Builds a notification view from a fixed layout whose content area, when tapped, opens
 * YYWNotificationPolytechnicActivity through a PendingIntent. Each switchImage call flips the
 * view's image between two drawables. The imageState int field remembers which image is showing,
 * so the images alternate only across calls on the same instance. The callback is invoked
 * synchronously with a string for the image just shown.
 */
package com.syvetor.yyw.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.utils.RomUtils;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 覆盖式远程桌面通知栏
 */
public class NotificationOverlayRemoteView extends IYYWNotificationRemoteViews {
    static final String overlayAction = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    static final String overlayExtra = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private int imageState;

    public NotificationOverlayRemoteView(Context context) {
        super(context.getPackageName(), R.layout.hh_yyw_overlay_notification_view);

        Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setClass(AppContextProvider.getContext(), YYWNotificationPolytechnicActivity.class);

        // The request code is a fixed string's hashCode, so every instance maps to the same
        // PendingIntent slot. With FLAG_UPDATE_CURRENT, a later instance updates that intent's
        // extras instead of creating a second entry.
        int requestCode = ByteStringDecoder.decode(new byte[]{}, new byte[]{}).hashCode();
        // The two PushAutoTrackHelper hooks take exactly the arguments of the getActivity call
        // they surround and stay paired with it.
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(R.id.content, pendingIntent);
    }

    @Override
    public void switchImage(ValueCallback<String> callback) {
        // State 0, the initial field value, shows the first drawable and moves to 1. Any other
        // state shows the second drawable, using a separate asset on vivo ROMs, and resets to 0.
        // For example, three calls show image 1, image 2, image 1.
        if (imageState == 0) {
            setImageViewResource(R.id.iv, R.drawable.hh_yyw_overlay_notification_1);
            imageState = 1;
            callback.onResult(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        if (RomUtils.isVivo()) {
            setImageViewResource(R.id.iv, R.drawable.hh_yyw_overlay_notification_2_vivo);
        } else {
            setImageViewResource(R.id.iv, R.drawable.hh_yyw_overlay_notification_2);
        }
        imageState = 0;
        callback.onResult(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
    }

}
