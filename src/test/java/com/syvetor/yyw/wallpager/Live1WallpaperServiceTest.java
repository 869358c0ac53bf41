/*
 * Robolectric tests that drive the wallpaper engine of Live1WallpaperService through the callbacks
 * the system would send (creation, page offsets, visibility). They check the effects in
 * SharedPreferences, in the static LiveSceneController state, in a private view field and in bound
 * app widgets. The engine helper builds an engine whose isPreview() answers as chosen. The field
 * helper reads and writes private state by reflection.
 */
package com.syvetor.yyw.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.syvetor.wallpager.ReviewSurfaceView;
import com.syvetor.yyw.deskcomponent.RechargeAppWidgetProvider4x1;
import com.syvetor.yyw.scene.LiveSceneController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Live1WallpaperServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An engine as the system attaches it, preview or not (the attach itself needs a window here). */
    private WallpaperService.Engine engine(boolean preview) throws Exception {
        // setupService creates the service and runs its onCreate; the engine returned next has had
        // no system attach.
        WallpaperService.Engine engine = Robolectric.setupService(Live1WallpaperService.class).onCreateEngine();
        Class<?> wrapperType = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        // allocateInstance builds the wrapper without running a constructor, so every field stays
        // null, zero or false except the one set next.
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperType);
        field(wrapperType, wrapper, "mIsPreview", preview);
        // The platform Engine answers isPreview() by reading mIsPreview through mIWallpaperEngine,
        // so planting this wrapper decides preview mode.
        field(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** Sets the field when value is not null; returns it. */
    private static Object field(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (value != null) {
            field.set(target, value);
        }
        return field.get(target);
    }

    @Test
    public void aPreviewEngineLeavesTheRunningWallpaperAlone() throws Exception {
        Live1WallpaperService service = Robolectric.setupService(Live1WallpaperService.class);
        WallpaperService.Engine running = service.onCreateEngine();
        service.onCreateEngine(); // the system's preview, while the wallpaper still shows
        // The first engine's destroyed field must still be false after a second engine has been
        // made.
        assertEquals(false, field(running.getClass(), running, "destroyed", null));
    }

    @Test
    public void pageOffsetsSetSceneAndStartTimeWhenTheRemoteSwitchIsOn() throws Exception {
        WallpaperService.Engine engine = engine(false);
        SharedPreferences settings = app.getSharedPreferences("live_wallpaper", 0);
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        assertFalse(settings.contains("scene")); // the switch is off

        // commit() writes synchronously, so the next offset call already sees the switch on.
        app.getSharedPreferences("remote_config", 0).edit().putBoolean("remote_switch", true).commit();
        // Each pair is an xOffset and its expected scene; they fit xOffset / 0.25 + 1, so 0.5
        // gives 3. start_time must hold the 0.25 step passed as the third argument.
        float[][] offsetsAndScenes = {{0f, 1}, {1f, 5}, {0.5f, 3}};
        for (float[] offsetAndScene : offsetsAndScenes) {
            engine.onOffsetsChanged(offsetAndScene[0], 0f, 0.25f, 0f, 0, 0);
            assertEquals((int) offsetAndScene[1], settings.getInt("scene", 0));
            assertEquals(0.25f, settings.getFloat("start_time", 0), 0f);
        }
    }

    @Test
    public void visibilityReachesTheSceneAndTheView() throws Exception {
        WallpaperService.Engine engine = engine(false);
        // The view is fetched once, so both passes check the same instance.
        Object view = field(engine.getClass(), engine, "surfaceView", null);
        for (boolean visible : new boolean[]{true, false}) {
            engine.onVisibilityChanged(visible);
            // This field is static, so its value carries over into later tests in the same
            // process.
            assertEquals(visible, LiveSceneController.visible);
            assertEquals(visible, field(ReviewSurfaceView.class, view, "visible", null));
        }
    }

    @Test
    public void leavingTheShownPreviewRefreshesThePlacedWidgets() throws Exception {
        // Binding id 9 to the 4x1 provider gives a placed widget that starts with no view, so a
        // refresh becomes visible.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(9, new ComponentName(app, RechargeAppWidgetProvider4x1.class));
        WallpaperService.Engine engine = engine(true);
        engine.onVisibilityChanged(true);
        Thread.sleep(60); // shown for more than 50 ms
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        // No view yet 400 ms after the preview hides; with the next check, the refresh must land
        // between 400 and 500 ms.
        assertNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(9));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(9));
    }
}
