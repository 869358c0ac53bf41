/*
 * Checks WallPagerCheckPermissionActivity's flow: the callbacks it reports while the live
 * wallpaper chooser runs, and the storage request made under the splash. It also checks the
 * delayed return to MainActivity that a result can cancel. check() starts a request, builds the
 * trampoline from the recorded start, and saves the chooser intent for the test to answer. Every
 * callback appends to the shared log, and the flow is re-enabled before each test.
 */
package com.syvetor.yyw.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syvetor.main.MainActivity;
import com.syvetor.yyw.core.SplashManager;
import com.syvetor.yyw.manger.YYWStartFlowManager;
import com.syvetor.yyw.wallpager.Live1WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WallPagerCheckPermissionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> log = new ArrayList<>();
    /**
     * Each of the six callbacks logs its own word, so the full sequence can be compared.
     */
    private final WallPagerCheckPermissionActivity.WallpaperPermissionCallback callback =
            new WallPagerCheckPermissionActivity.WallpaperPermissionCallback() {
                public void onGranted() { log.add("granted"); }
                public void onDenied() { log.add("denied"); }
                public void onResumed() { log.add("resumed"); }
                public void onFlowReady() { log.add("ready"); }
                public void onResultReceived() { log.add("result"); }
                public void onWallpaperFailed() { log.add("failed"); }
            };
    /**
     * The chooser intent from the latest check, used to send that request's result.
     */
    private Intent chooser;

    @Before
    public void newProcess() {
        // Turns the flow manager's singleton flow back on before each test.
        YYWStartFlowManager.Companion.getInstance().setFlowEnabled(true);
    }

    private WallPagerCheckPermissionActivity check(boolean storage) {
        WallPagerCheckPermissionActivity.checkPermission(storage, callback);
        WallPagerCheckPermissionActivity activity = Robolectric.buildActivity(WallPagerCheckPermissionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser start is also recorded on the application. Consuming it here keeps later
        // checks of started activities limited to what happens afterwards.
        assertEquals(chooser.getAction(), shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(new ComponentName(app, Live1WallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        return activity;
    }

    @Test
    public void chooserResultGrantsOnlyWhenLive1BecameTheWallpaper() {
        for (boolean chosen : new boolean[]{false, true}) {
            WallPagerCheckPermissionActivity activity = check(false);
            // Only the second pass makes Live1WallpaperService the live wallpaper; the permission
            // is what setWallpaperComponent needs.
            if (chosen) {
                shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
                WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, Live1WallpaperService.class));
            }
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
            assertTrue(activity.isFinishing());
        }
        // Each pass logs ready, resumed and result before its verdict: denied first, then granted.
        assertEquals(List.of("ready", "resumed", "result", "denied", "ready", "resumed", "result", "granted"), log);
    }

    @Test
    public void storageIsAskedUnderTheSplashAfter200Ms() {
        WallPagerCheckPermissionActivity activity = check(true);
        // the storage permission list is empty (its names are hidden), and the platform refuses an empty request
        assertThrows(IllegalArgumentException.class,
                () -> shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS));
        // The splash is marked as showing while the request is pending.
        assertTrue(SplashManager.SHOWING.get(""));
        // A result for request code 2 with no permissions should take the splash down.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(SplashManager.SHOWING.get(""));
        assertEquals("", SplashManager.RESULTS.get(""));
    }

    @Test
    public void dragBackBringsTheAppBackAfterTheDelayUnlessTheResultCameFirst() {
        app.getSharedPreferences("remote_config", 0).edit().putBoolean("drag_back_show", true).commit();
        check(false);
        // 2500 ms is still short of the 3 s delay, so nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS); // the default delay is 3 s
        assertNull(shadowOf(app).peekNextStartedActivity());
        // 600 ms more makes 3100 ms, which is past the delay, so MainActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        WallPagerCheckPermissionActivity activity = check(false);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // The result arrived before the delay ran out, so even after 4 s nothing is started.
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
