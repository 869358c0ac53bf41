/*
 * Draws one translucent black band across the bottom third of each canvas passed to render. The
 * paint is set up once in the constructor and reused on every call, and the Context is not used.
 */
package com.syvetor.wallpager.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The wallpaper's overlay layer, drawn over the background and the animation: a translucent shade
 * over the lower third, where the animation stands.
 */
public class BackgroundRenderer {
    private final Paint paint = new Paint();

    public BackgroundRenderer(Context context) {
        paint.setColor(0x40000000);
    }

    public void render(Canvas canvas) {
        int height = canvas.getHeight();
        // The top edge is a float: for a height of 1000 it is 2000 / 3f, about 666.67, and the
        // band runs to the canvas bottom.
        canvas.drawRect(0, height * 2 / 3f, canvas.getWidth(), height, paint);
    }
}
