/*
 * Covers the resident notification: the click activity's report, ad request and app launch, and
 * HBService posting the notification in the foreground. Clicking the overlay swaps the
 * notification's image. click() resets the launch source and idles the main looper, so each test
 * observes only the work its own click started. image() inflates a notification's RemoteViews and
 * returns the resource id of its image, which lets two posts be compared.
 */
package com.syvetor.yyw.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.R;
import com.syvetor.yyw.launch.LaunchSourceHolder;
import com.syvetor.yyw.launch.SplashManager;
import com.syvetor.yyw.service.HBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The click the resident notification sends: its action is hidden. */
    private void click() {
        // Reset so each test proves that the click itself set the source.
        LaunchSourceHolder.source = null;
        Robolectric.buildActivity(YYWNotificationPolytechnicActivity.class,
                new Intent("").setClass(app, YYWNotificationPolytechnicActivity.class)).setup();
        // Runs the work the click posted to the main looper before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clickOnAColdStartReportsAsksForAnAdAndLaunchesTheApp() {
        click();
        assertEquals(1, ShadowLog.getLogsForTag("EventReporter").size());
        assertEquals(1, ShadowLog.getLogsForTag("AdManager").size());
        // The cold start is recorded as coming from the notification.
        assertEquals(SplashManager.NOTIFICATION, SplashManager.coldStartSource);
        assertEquals("", LaunchSourceHolder.source);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void clickWhileTheLauncherIsOnTopPullsUpNothing() {
        // MainActivity is already running, so the click has to start nothing new.
        Robolectric.buildActivity(MainActivity.class).setup();
        click();
        assertEquals("", LaunchSourceHolder.source);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Inflates the views into a throwaway FrameLayout parent and reads the resource id that the iv
     * image was created from.
     */
    private static int image(RemoteViews views) {
        ImageView iv = views.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()))
                .findViewById(R.id.iv);
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void serviceStartsWhenTheNotificationIsNotShowingAndPostsItInTheForeground() {
        NotificationHelper helper = NotificationHelper.getInstance();
        String channel = helper.getConfig().configValue;
        // Before the service starts, the notification is not reported as enabled.
        assertFalse(NotificationHelper.isEnabled(null, -1, channel));
        HBService.startHbService();
        Intent start = shadowOf(app).getNextStartedService();
        // Builds HBService from the recorded start intent and runs onStartCommand with flags 0 and
        // start id 1.
        HBService service = Robolectric.buildService(HBService.class, start).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertTrue(notification.contentView instanceof NotificationOverlayRemoteView);
        assertEquals(channel, notification.getChannelId());
        // Once posted, the notification counts as enabled for its id and channel.
        assertTrue(NotificationHelper.isEnabled(app, helper.notificationId(), channel));
        HBService.startHbService();
        // A second start request records no service start while the notification is showing.
        assertNull(shadowOf(app).getNextStartedService());

        int before = image(notification.contentView);
        helper.onOverlayClicked();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Reads the notification that was reposted under the same id after the overlay click.
        int after = image(shadowOf(manager).getNotification(helper.notificationId()).contentView);
        // The overlay click must change the image.
        assertNotEquals(before, after);
        assertEquals("", helper.getOverlayTag());
    }
}
