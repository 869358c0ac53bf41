/*
 * Binds the base drawing view to a wallpaper engine's SurfaceHolder. For non-preview engines it
 * also registers itself with WallpaperHelper, so that refresh can redraw it. setVisible forwards
 * to the base class's visibility state.
 */
package com.syvetor.yyw.wallpager;

import android.content.Context;
import android.view.SurfaceHolder;

import com.syvetor.wallpager.ReviewSurfaceView;

import java.util.function.BooleanSupplier;

/**
 * The live wallpaper's drawing view: {@link ReviewSurfaceView} under this module's name.
 */
public class SurfaceView1 extends ReviewSurfaceView {

    public SurfaceView1(Context context) {
        super(context);
    }

    /** Draws on the engine's surface; the wallpaper helper redraws this view when asked. */
    public void attach(SurfaceHolder holder, BooleanSupplier isPreview) {
        attachHolder(holder);
        // Preview views are not registered, so a chooser preview does not replace the home screen
        // view that WallpaperHelper redraws. The supplier is read once, when attach runs.
        if (!isPreview.getAsBoolean()) {
            WallpaperHelper.instance.setView(this);
        }
    }

    public void setVisible(boolean visible) {
        setVisibleState(visible);
    }
}
