/*
 * Drives the permission trampoline activities under Robolectric and checks what each reports to
 * its callback. A request either answers at once or posts a start of its trampoline to the main
 * looper. startPosted runs that looper, takes the recorded start, checks its target and builds the
 * activity, so the activity's verdict reaches the callback. Every callback appends its name to the
 * shared log, so a test can compare both order and count against a List.of.
 */
package com.syvetor.step.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.wallpager.ReviewLiveWallpaperService;
import com.syvetor.wifi.permission.CheckPermissionBaseActivity;
import com.syvetor.wifi.permission.WiFiCheckPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The permission trampolines ask for nothing (their permission lists are empty), so they grant at once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivitiesTest {
    /**
     * The Robolectric application; its shadow records every activity start, which startPosted and
     * the assertions read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback names in call order. JUnit builds a new instance for each test method, so each test
     * starts with an empty list.
     */
    private final List<String> log = new ArrayList<>();

    /** Runs the posted start, then the started trampoline's onCreate. */
    private <T extends Activity> T startPosted(Class<T> type) {
        // Idling runs the posted start first. Without it, getNextStartedActivity would still be
        // null and the next line would throw a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent carries over whatever the request put in it, and setup
        // runs the lifecycle through onCreate and onResume, where the trampoline decides.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void bodySensorsAndWifiLocationGrantWithoutAPage() {
        // Both requests answer synchronously: the log is asserted right after them, with no looper
        // idling in between.
        BodySensorsCheckPermissionActivity.requestBodySensorsPermission(
                new BodySensorsCheckPermissionActivity.BodySensorsPermissionCallback() {
                    public void onGranted() { log.add("granted"); }
                    public void onDenied() { log.add("denied"); }
                });
        WiFiCheckPermissionActivity.requestLocationPermission(new CheckPermissionBaseActivity.PermissionCallback() {
            public void onAllowed() { log.add("allowed"); }
            public void onRejected() { log.add("rejected"); }
        });
        assertEquals(List.of("granted", "allowed"), log);
        // Null here proves neither request launched a trampoline page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void trampolinesRecreatedAfterTheProcessDiedFinishWithNoOneToTell() {
        // the system restores them with their static callbacks gone
        assertTrue(Robolectric.buildActivity(BodySensorsCheckPermissionActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WiFiCheckPermissionActivity.class).setup().get().isFinishing());
        // Each of these is built without a request, so no callback is registered and the activity
        // must finish on its own instead of waiting.
        assertTrue(Robolectric.buildActivity(LocationPermissionActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WallPagerReviewCheckPermissionActivity.class).setup().get().isFinishing());
    }

    @Test
    public void locationPermissionActivityGrantsAndFinishes() {
        LocationPermissionActivity.checkPermission(true, new LocationPermissionActivity.LocationPermissionCallback() {
            public void onGranted() { log.add("granted"); }
            public void onDenied() { log.add("denied"); }
        });
        // startPosted fails on its own if the request never posted a start of this activity.
        assertTrue(startPosted(LocationPermissionActivity.class).isFinishing());
        assertEquals(List.of("granted"), log);
    }

    /**
     * Shared by both requests in the next test. onStart is logged too, so the test can prove it
     * comes before the verdict.
     */
    private final MustCheckPermissionActivity.PermissionCallback mustCallback =
            new MustCheckPermissionActivity.PermissionCallback() {
                public void onGranted() { log.add("granted"); }
                public void onDenied() { log.add("denied"); }
                public void onStart() { log.add("start"); }
            };

    @Test
    public void mustCheckCallsBackInOrderAndDeniesForADayAfterADenial() {
        MustCheckPermissionActivity.checkPermission(mustCallback);
        assertTrue(startPosted(MustCheckPermissionActivity.class).isFinishing());
        // With no stored denial, onStart is followed by onGranted.
        assertEquals(List.of("start", "granted"), log);

        // a denial saved under the code's hidden key
        app.getSharedPreferences("key_value_store", 0).edit().putLong("", System.currentTimeMillis()).commit();
        // Cleared so the next assertion sees only the second request's calls.
        log.clear();
        MustCheckPermissionActivity.checkPermission(mustCallback);
        assertTrue(startPosted(MustCheckPermissionActivity.class).isFinishing());
        // The denial was stamped with the current time, so it is still within the window, and the
        // same request now ends in onDenied after onStart.
        assertEquals(List.of("start", "denied"), log);
    }

    @Test
    public void wallpaperReviewAsksTheChooserAndGrantsOnlyWhenItBecameTheLiveWallpaper() {
        WallPagerReviewCheckPermissionActivity.WallpaperCallback callback =
                new WallPagerReviewCheckPermissionActivity.WallpaperCallback() {
                    public void onGranted() { log.add("granted"); }
                    public void onDenied() { log.add("denied"); }
                };
        // The live wallpaper the chooser must offer, and the one that counts as chosen.
        ComponentName service = new ComponentName(app, ReviewLiveWallpaperService.class);
        // The first pass leaves the wallpaper unchanged and the second makes this service the live
        // wallpaper, so the log should read denied, then granted.
        for (boolean chosen : new boolean[]{false, true}) {
            WallPagerReviewCheckPermissionActivity.checkPermission(callback);
            WallPagerReviewCheckPermissionActivity activity = startPosted(WallPagerReviewCheckPermissionActivity.class);
            // The trampoline starts the chooser for a result, and its shadow records that start.
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
            assertEquals(service, chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
            if (chosen) {
                // setWallpaperComponent needs this permission, so it is granted before the call.
                shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
                WallpaperManager.getInstance(app).setWallpaperComponent(service);
            }
            // RESULT_OK is sent in both passes, so the verdict must come from the current live
            // wallpaper, not from the result code.
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("denied", "granted"), log);
    }
}
