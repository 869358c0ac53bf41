package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * stubs/: Lottie renderer stand-in. Its animator really runs over the composition's play time
 * (one second without one) and calls the update listeners; each frame draws one solid circle
 * whose size follows the animation's progress, in place of the animation's art.
 */
public class LottieDrawable extends Drawable {
    private static final long DEFAULT_DURATION_MS = 1000;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private l1Ll11iliii composition;

    public LottieDrawable() {
        paint.setColor(0xFFFFB300);
        animator.setDuration(DEFAULT_DURATION_MS);
        animator.addUpdateListener(animation -> invalidateSelf());
    }

    /** A rendering switch that the stand-in has no use for. */
    public void ilLLLL(boolean enable) {
    }

    /** Sets the composition; its play time becomes the animator's duration. */
    public boolean iilLLLill(l1Ll11iliii composition) {
        if (this.composition == composition) {
            return false;
        }
        this.composition = composition;
        animator.setDuration(composition == null ? DEFAULT_DURATION_MS : Math.max(1, composition.durationMs));
        return true;
    }

    /** Repeat count; -1 repeats forever. */
    public void LILi1lL1LL(int count) {
        animator.setRepeatCount(count);
    }

    public void llLI1(ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void start() {
        animator.start();
    }

    /** Cancels the animation. */
    public void iL1lll1ILIL() {
        animator.cancel();
    }

    /** Drops the composition and the listeners. */
    public void llLiLll() {
        animator.cancel();
        animator.removeAllUpdateListeners();
        composition = null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float progress = (float) animator.getAnimatedValue();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f * (0.5f + 0.5f * progress);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
