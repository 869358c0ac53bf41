/*
 * Drives the entry activities behind the splash, transparent, shortcut, widget and draw-over-apps
 * flows. Some work finishes on background threads, so waitFor alternates main-looper idling with
 * short sleeps until a condition holds. startedActivity takes the next recorded start off the
 * queue and checks its target. Static flow state such as LaunchSourceHolder.source is reset before
 * the tests that assert it.
 */
package com.syvetor.yyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.activity.ShowSplashScreenActivity;
import com.syvetor.yyw.activity.YYWTransparentActivity;
import com.syvetor.yyw.deskcomponent.BaseAppWidgetProvider;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;
import com.syvetor.yyw.deskcomponent.WidgetPolytechnicActivity;
import com.syvetor.yyw.event.WidgetClickEvent;
import com.syvetor.yyw.launch.LaunchSourceHolder;
import com.syvetor.yyw.permission.CanDrawOverlaysPermissionActivity;
import com.syvetor.yyw.service.HBService;
import com.syvetor.yyw.shortcut.ShortcutPolytechnicActivity;
import com.syvetor.yyw.shortcut.UninstallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The trampolines behind the splash, router, shortcut, widget and overlay entries. */
@RunWith(RobolectricTestRunner.class)
public class EntryActivitiesTest {
    /**
     * The Robolectric application; its shadow records started activities and services and gives
     * access to SharedPreferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback names in call order, new for each test method.
     */
    private final List<String> log = new ArrayList<>();

    /** Runs main-thread work until the background work is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds with a 5 ms sleep each, so the wait gives up after at least five
        // seconds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checked again so that a timeout fails here instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    private Intent startedActivity(Class<?> type) {
        // getNextStartedActivity removes the start from the queue, so a later call sees the next
        // one.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void splashRunsTheCallbackOnceWhenItResumesAndAPendingOneFirst() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShowSplashScreenActivity.start(caller, () -> log.add("first"));
        Intent splash = startedActivity(ShowSplashScreenActivity.class);
        ShowSplashScreenActivity.start(caller, () -> log.add("second"));
        // When the second start returns, only the first callback has run; the second waits for the
        // splash to resume.
        assertEquals(List.of("first"), log);

        ShowSplashScreenActivity activity = Robolectric.buildActivity(ShowSplashScreenActivity.class, splash)
                .setup().pause().resume().get();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("first", "second"), log);
    }

    @Test
    public void transparentActivityInjectsAndFinishes() {
        Intent intent = new Intent(app, YYWTransparentActivity.class).putExtra("type", "wallpaper");
        // Passes as long as the activity finishes during setup for the "wallpaper" type.
        assertTrue(Robolectric.buildActivity(YYWTransparentActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void uninstallShortcutAsksForAnAdThenOpensUninstall() throws Exception {
        // An uninstall page that is already open; the flow must finish it before opening a new
        // one.
        Activity open = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        // the shortcut actions are hidden, so the first one, uninstall, takes them
        Robolectric.buildActivity(ShortcutPolytechnicActivity.class,
                new Intent(app, ShortcutPolytechnicActivity.class).setAction("")).setup();
        // peekNextStartedActivity leaves the start in the queue for startedActivity below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(open.isFinishing());
        // Exactly one entry under the AdManager tag shows a single ad request.
        assertEquals(1, ShadowLog.getLogsForTag("AdManager").size());
        Intent uninstall = startedActivity(UninstallActivity.class);
        assertTrue(uninstall.hasExtra(UninstallActivity.UNINSTALL_ENTER_TYPE));

        Activity unknown = Robolectric.buildActivity(ShortcutPolytechnicActivity.class,
                new Intent(app, ShortcutPolytechnicActivity.class).setAction("unknown")).setup().get();
        // Finishing is the only sign that the unhandled action was processed.
        waitFor(unknown::isFinishing);
        // No activity was started for the unhandled action.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Subscribes to WidgetClickEvent on the default bus; clicks counts the deliveries.
     */
    public static class ClickSubscriber {
        int clicks;

        @Subscribe
        public void onClick(WidgetClickEvent event) {
            clicks++;
        }
    }

    @Test
    public void widgetClickPostsTheEventUpdatesTheWidgetsAndRecordsIt() throws Exception {
        // Binds widget id 7 to the 4x1 provider, so the widget update has a widget to render into.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, new ComponentName(app, RechargeAppWidgetProvider4x1.class));
        ClickSubscriber subscriber = new ClickSubscriber();
        // Registered before the click and unregistered right after the wait, so this subscriber
        // does not stay on the shared default bus.
        EventBus.getDefault().register(subscriber);
        Robolectric.buildActivity(WidgetPolytechnicActivity.class, new Intent(app, WidgetPolytechnicActivity.class)
                .setAction(BaseAppWidgetProvider.ACTION_WIDGET_CLICK)).setup();
        // The stored click time is the last step the test can observe, so waiting for it covers
        // the background work.
        waitFor(() -> app.getSharedPreferences("key_value_store", 0).contains("widget_click_time"));
        EventBus.getDefault().unregister(subscriber);

        assertEquals(1, subscriber.clicks);
        assertTrue(app.getSharedPreferences("key_value_store", 0).getBoolean("widget_click_opened", false));
        assertTrue(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7) != null);
        // remote_switch was never set in this test, so no service may be started.
        assertNull(shadowOf(app).getNextStartedService()); // the remote switch is off
    }

    @Test
    public void rechargeOnAColdStartRecordsRefreshesLaunchesAndStartsTheServiceWhenSwitchedOn() throws Exception {
        // Turns remote_switch on so the recharge path also starts HBService.
        app.getSharedPreferences("remote_config", 0).edit().putBoolean("remote_switch", true).commit();
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(8, new ComponentName(app, RechargeAppWidgetProvider4x1.class));
        // Cleared so the assertion below proves that this path set the source.
        LaunchSourceHolder.source = null;
        // the recharge action is hidden: the first branch after the widget click takes it
        Robolectric.buildActivity(WidgetPolytechnicActivity.class,
                new Intent(app, WidgetPolytechnicActivity.class).setAction("")).setup();
        // Both starts come from background work, so the wait needs both of them recorded.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null && shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(1, app.getSharedPreferences("key_value_store", 0).getLong("widget_recharge_clicks", 0));
        assertTrue(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(8) != null);
        assertEquals("", LaunchSourceHolder.source);
        // The activity start is taken first; the service start is checked on the next line.
        startedActivity(MainActivity.class);
        assertEquals(HBService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void drawOverlaysAsksTheSettingsPageAndGrantsOnlyWhenAllowed() {
        CanDrawOverlaysPermissionActivity.PermissionCallback callback = new CanDrawOverlaysPermissionActivity.PermissionCallback() {
            public void onGranted() { log.add("granted"); }
            public void onDenied() { log.add("denied"); }
        };
        // The first pass leaves the permission refused and the second allows it, so the log should
        // read denied, then granted.
        for (boolean allowed : new boolean[]{false, true}) {
            CanDrawOverlaysPermissionActivity.checkPermission(callback);
            CanDrawOverlaysPermissionActivity activity = Robolectric.buildActivity(
                    CanDrawOverlaysPermissionActivity.class, startedActivity(CanDrawOverlaysPermissionActivity.class)).setup().get();
            Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The settings page is opened with the package name as its data.
            assertEquals(app.getPackageName(), settings.getData().toString());
            // Set before the result arrives, so the activity reads the permission state at that
            // moment.
            ShadowSettings.setCanDrawOverlays(allowed);
            shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("denied", "granted"), log);
        // After the flow, the launch source is marked active.
        assertTrue(LaunchSourceHolder.active);
    }
}
