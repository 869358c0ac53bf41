/*
 * Draws wallpaper frames made of a bitmap, a looping Lottie animation and a background layer onto
 * whichever SurfaceHolder it was last given. Each surface creation starts a fresh RenderThread and
 * runs drawFrame on it; drawFrame paints once and then starts the Lottie drawable. From then on,
 * every Lottie animator update posts another drawLocked to that thread. drawLocked,
 * onAnimationRefresh and surfaceDestroyed all lock this object, so teardown cannot clear
 * renderThread or lottieDrawable in the middle of a frame or a post. Frames are drawn only while
 * setVisibleState(true) is in effect.
 */
package com.syvetor.wallpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ScreenUtils;
import com.syvetor.step.R;
import com.syvetor.step.utils.DimenUtils;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.wallpager.render.BackgroundRenderer;

/**
 * 壁纸绘制视图：背景图、Lottie 动画和覆盖层
 */
public class ReviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Converted once when the class loads; dp10Margin shifts the animation to the right and
     * dp180Height raises its bottom edge above the screen bottom in drawLottie.
     */
    private static final int dp10Margin = DimenUtils.toPx(R.dimen.gz_dp_10);
    private static final int dp180Height = DimenUtils.toPx(R.dimen.gz_dp_180);
    /**
     * Taken from the full screen size in the constructor, not from the surface; surfaceChanged
     * ignores the width and height it is given.
     */
    private final int centerX;
    private final int viewWidth;
    private final int viewHeight;
    private SurfaceHolder surfaceHolder;
    private RenderThread renderThread;
    private BackgroundRenderer backgroundRenderer;
    private LottieDrawable lottieDrawable;
    private boolean visible;
    /**
     * Loaded once at construction and then reloaded on every frame by drawBitmap.
     */
    private Bitmap cachedBitmap = BitmapProvider.getInstance().loadBitmap();

    public ReviewSurfaceView(Context context) {
        this(context, null);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        viewWidth = ScreenUtils.getScreenWidth();
        centerX = viewWidth / 2;
        viewHeight = ScreenUtils.getScreenHeight();
        // Registers for this view's own holder callbacks; the engine later replaces surfaceHolder
        // through attachHolder and also forwards its own callbacks directly.
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Runs on the Lottie animator's thread; the lock stops surfaceDestroyed from nulling
     * renderThread between the check and the post.
     */
    private void onAnimationRefresh(ValueAnimator animator) {
        synchronized (this) {
            if (renderThread != null) {
                renderThread.post(() -> drawLocked());
            }
        }
    }

    private void startLottieAnimation() {
        lottieDrawable = new LottieDrawable();

        lottieDrawable.enableMergePathsForKitKatAndAbove(true);

        // Loads and parses the asset synchronously on the calling thread, which here is the render
        // thread; getValue is null when loading failed.
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(getContext(), ByteStringDecoder.decode(new byte[]{},new byte[]{})).getValue();

        lottieDrawable.setComposition(composition);

        lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);

        // These bounds set the animation's size, and drawLottie reads them to position it.
        lottieDrawable.setBounds(0, 0, DimenUtils.toPx(R.dimen.gz_dp_192), DimenUtils.toPx(R.dimen.gz_dp_284));

        // Every animation tick asks for a full redraw, so the redraw rate follows the Lottie
        // animator.
        lottieDrawable.addAnimatorUpdateListener(animation -> onAnimationRefresh(animation));

        lottieDrawable.start();

    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {

        // Stops a thread left over from an earlier surface; release empties its queue and animator
        // before quitSafely ends its looper.
        if (renderThread != null) {
            renderThread.release();
            renderThread.quitSafely();
            renderThread = null;
        }

        // With a null refreshRunnable, startAnimator never creates the thread's own animator, so
        // redraws come only from the Lottie listener.
        renderThread = new RenderThread(null);
        renderThread.start();
        renderThread.post(() -> drawFrame());

    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    /**
     * Created on the first frame and reused for every frame after it.
     */
    private void drawBackground(Canvas canvas) {
        if (backgroundRenderer == null) {
            backgroundRenderer = new BackgroundRenderer(getContext());
        }
        backgroundRenderer.render(canvas);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // Holding the lock keeps any draw or animation post from running while the thread and
        // drawable are torn down; the animation is cancelled before its composition is cleared.
        synchronized (this) {
            if (renderThread != null) {
                renderThread.quitSafely();
                renderThread = null;
            }
            if (lottieDrawable != null) {
                lottieDrawable.cancelAnimation();
                lottieDrawable.clearComposition();
                lottieDrawable = null;
            }
        }
    }

    /**
     * Runs on the render thread: the first frame is painted before the drawable exists, so it
     * shows no animation; the drawable is then created and started.
     */
    private void drawFrame() {
        drawLocked();
        startLottieAnimation();
    }

    private void drawLottie(Canvas canvas) {
        if (lottieDrawable != null) {
            canvas.save();
            // Centres the bounds horizontally, then shifts them right and up; with bounds of 576
            // by 852 px, margin 30 and lift 540 on a 1080x2340 screen, x = 540 - 288 + 30 = 282
            // and y = 2340 - (852 + 540) = 948.
            canvas.translate(centerX - lottieDrawable.getBounds().width() / 2 + dp10Margin, viewHeight - (lottieDrawable.getBounds().height() + dp180Height));
            lottieDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Draws one frame onto the current surface holder while the view is visible.
     */
    private void drawLocked() {
        synchronized (this) {
            // A frame skipped while hidden is not queued; drawing resumes with the next animator
            // tick after visibility returns.
            if (!visible) return;

            SurfaceHolder holder = null;
            Canvas canvas = null;
            try {
                holder = surfaceHolder;
                // lockCanvas returns null when the surface is not ready, and in that case nothing
                // is drawn.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    // Each layer paints over the earlier ones, so the background renderer draws
                    // last, on top of the bitmap and the animation.
                    drawBitmap(canvas);
                    drawLottie(canvas);
                    drawBackground(canvas);
                }
            } catch (Exception ignore) {
                ByteStringDecoder.decode(new byte[]{},new byte[]{});
            } finally {
                if (holder != null) {
                    // Make sure we didn't crash and leave the surface in an inconsistent state
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception ignore) {
                    }
                }
            }
        }
    }

    private void drawBitmap(Canvas canvas) {
        // The provider is asked again on every frame, so a replaced bitmap appears on the next
        // draw; it is drawn unscaled at the top-left, and any exception is caught in drawLocked.
        cachedBitmap = BitmapProvider.getInstance().loadBitmap();
        canvas.drawBitmap(cachedBitmap, 0, 0, null);
    }

    /**
     * Called by the wallpaper engine; getHolder and drawLocked use this holder from then on.
     */
    public void attachHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * Read by drawLocked on the render thread at the start of each frame.
     */
    public void setVisibleState(boolean visible) {
        this.visible = visible;
    }

    @Override
    public SurfaceHolder getHolder() {
        // Falls back to super.getHolder while the field is still null, as it is during the
        // superclass constructor.
        if (surfaceHolder != null) {
            return surfaceHolder;
        }
        return super.getHolder();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * A looper thread that runs posted drawing work one task at a time; with a non-null
     * refreshRunnable, it would also run its own endless ValueAnimator that reposts that runnable
     * on every update.
     */
    public static class RenderThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {
        private Handler handler;
        private final Runnable refreshRunnable;
        private ValueAnimator animator;

        public RenderThread(Runnable refreshRunnable) {
            super(ByteStringDecoder.decode(new byte[]{},new byte[]{}));
            this.refreshRunnable = refreshRunnable;
        }

        @Override
        public synchronized void start() {
            super.start();
        }

        /**
         * After each task, makes sure the self-refresh animator is running; startAnimator does
         * nothing when refreshRunnable is null or the animator already exists.
         */
        private void runAndRefresh(Runnable runnable) {

            runnable.run();
            startAnimator();
        }

        private void startAnimator() {
            if (refreshRunnable != null && animator == null) {
                // Used only as an endless tick source; onAnimationUpdate ignores the animated
                // values.
                animator = ValueAnimator.ofInt(0, 1);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.addUpdateListener(this);
                animator.start();
            }
        }

        /**
         * Clears pending work and stops the animator; a later post builds a new Handler, so
         * release by itself does not stop the thread from taking work.
         */
        public void release() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        public void post(Runnable runnable) {

            // getLooper waits until the started thread has prepared its looper, so post must come
            // after start.
            if (handler == null) {
                handler = new Handler(getLooper());
            }

            // Drops any task still queued, so only the newest request survives and a burst of
            // ticks becomes one draw instead of a backlog.
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> runAndRefresh(runnable));
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Reposts the refresh runnable on each tick; through post, this also replaces any task
            // still pending.
            post(refreshRunnable);
        }
    }
}
