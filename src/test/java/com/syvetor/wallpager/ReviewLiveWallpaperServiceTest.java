/*
 * Runs a ReviewLiveWallpaperService engine through visibility and surface creation, then checks
 * that its ReviewSurfaceView keeps posting frames. Each frame should combine the background
 * bitmap, a Lottie animation and an overlay. A SurfaceHolder proxy hands out a Canvas over one
 * bitmap and copies that bitmap on each post. Private fields are reached by reflection to attach
 * the holder and give the render thread's drawable a composition. Drawing happens on the render
 * thread, so the test moves the paused main-looper clock in 16 ms steps and sleeps between steps
 * until five frames are posted.
 */
package com.syvetor.wallpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * NATIVE graphics makes Bitmap and Canvas draw real pixels, which the getPixel assertions depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewLiveWallpaperServiceTest {
    /** One second of a 100 x 100 amber square. */
    private static final String ANIMATION = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":100,\"h\":100,"
            + "\"layers\":[{\"ty\":1,\"ind\":1,\"ip\":0,\"op\":30,\"st\":0,\"sw\":100,\"sh\":100,"
            + "\"sc\":\"#ffb300\",\"ks\":{}}]}";

    /**
     * getDeclaredField looks only at the runtime class itself and throws NoSuchFieldException for
     * a field declared in a superclass.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void visibleEngineDrawsBackgroundAnimationAndOverlayFrames() throws Exception {
        ReviewLiveWallpaperService service = Robolectric.setupService(ReviewLiveWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        // The engine is created without a SurfaceHolder. The proxy below is attached to the view
        // directly instead.
        engine.onCreate(null);

        // an engine's own surface never reaches a window here: hand the view one that draws into a bitmap
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Counts only posts made with a non-null canvas.
        AtomicInteger frames = new AtomicInteger();
        // Counts addCallback calls on the proxy; the assertion below expects none.
        AtomicInteger callbacks = new AtomicInteger();
        AtomicReference<Bitmap> posted = new AtomicReference<>();
        // Every other method returns null, which is fine for void and object returns. A method
        // with a primitive return type would throw a NullPointerException when that null is
        // unboxed.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addCallback")) {
                        callbacks.incrementAndGet();
                    }
                    if (method.getName().equals("lockCanvas")) {
                        // A new Canvas over the same bitmap each time, so every frame draws over
                        // the previous one.
                        return new Canvas(frame);
                    }
                    if (method.getName().equals("unlockCanvasAndPost") && args[0] != null) {
                        // The copy is kept because the next lockCanvas draws into the same bitmap.
                        posted.set(frame.copy(Bitmap.Config.ARGB_8888, false));
                        frames.incrementAndGet();
                    }
                    return null;
                });
        // The engine's view, reached by reflection, which draws into whatever holder it is given.
        ReviewSurfaceView view = (ReviewSurfaceView) field(engine, "surfaceView");
        view.attachHolder(holder);

        // frames come when the clock reaches them, not at once one after another
        ShadowChoreographer.setPaused(true);
        // Made visible before the surface exists, so drawing can begin as soon as onSurfaceCreated
        // arrives.
        engine.onVisibilityChanged(true);
        engine.onSurfaceCreated(holder);
        // the animation's asset name is hidden: once the view has made its drawable, give it a composition
        new Handler(((HandlerThread) field(view, "renderThread")).getLooper()).post(() -> {
            try {
                ((LottieDrawable) field(view, "lottieDrawable"))
                        .setComposition(LottieCompositionFactory.fromJsonStringSync(ANIMATION, null).getValue());
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        // At most 500 rounds, each sleeping 10 ms, so the wait gives up after at least five
        // seconds and the assertion below then fails.
        for (int i = 0; i < 500 && frames.get() < 5; i++) {
            // Advances the paused choreographer's clock by one frame of about 60 Hz, which lets
            // the next frame fall due.
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10); // time for the render thread to draw
        }
        // The surface is torn down before asserting, so drawing ends before the saved frame is
        // read.
        engine.onSurfaceDestroyed(holder);
        assertTrue("frames drawn: " + frames.get(), frames.get() >= 5); // the animation keeps drawing
        // the engine hands the surface's callbacks on itself: one on its holder would run each twice
        assertEquals(0, callbacks.get());

        Bitmap background = BitmapProvider.getInstance().loadBitmap();
        Bitmap last = posted.get();
        // A pixel in the corner, outside both the animation and the overlay, must match the
        // background exactly.
        assertEquals(background.getPixel(5, 5), last.getPixel(5, 5));
        // The opaque ARGB form of the animation's #ffb300 fill, sampled near the middle of the 320
        // x 470 frame.
        assertEquals(0xFFFFB300, last.getPixel(170, 240)); // the animation's square
        // Near the bottom edge the overlay must change the background's pixel.
        assertNotEquals(background.getPixel(5, 460), last.getPixel(5, 460)); // the overlay
    }
}
