package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewLiveWallpaperServiceTest {

    @Test
    public void visibleEngineDrawsBackgroundAnimationAndOverlayFrames() throws Exception {
        ReviewLiveWallpaperService service = Robolectric.setupService(ReviewLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);

        // an engine's own surface never reaches a window here: hand the view one that draws into a bitmap
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        AtomicInteger frames = new AtomicInteger();
        AtomicInteger callbacks = new AtomicInteger();
        AtomicReference<Bitmap> posted = new AtomicReference<>();
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addCallback")) {
                        callbacks.incrementAndGet();
                    }
                    if (method.getName().equals("lockCanvas")) {
                        return new Canvas(frame);
                    }
                    if (method.getName().equals("unlockCanvasAndPost") && args[0] != null) {
                        posted.set(frame.copy(Bitmap.Config.ARGB_8888, false));
                        frames.incrementAndGet();
                    }
                    return null;
                });
        Field view = engine.getClass().getDeclaredField("surfaceView");
        view.setAccessible(true);
        ((ReviewSurfaceView) view.get(engine)).attachHolder(holder);

        engine.onVisibilityChanged(true);
        engine.onSurfaceCreated(holder);
        for (int i = 0; i < 500 && frames.get() < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(2);
        }
        engine.onSurfaceDestroyed(holder);
        assertTrue("frames drawn: " + frames.get(), frames.get() >= 5); // the animation keeps drawing
        // the engine hands the surface's callbacks on itself: one on its holder would run each twice
        assertEquals(0, callbacks.get());

        Bitmap background = BitmapProvider.getInstance().loadBitmap();
        Bitmap last = posted.get();
        assertEquals(background.getPixel(5, 5), last.getPixel(5, 5));
        assertEquals(0xFFFFB300, last.getPixel(170, 148)); // the animation's circle
        assertNotEquals(background.getPixel(5, 460), last.getPixel(5, 460)); // the overlay
    }
}
