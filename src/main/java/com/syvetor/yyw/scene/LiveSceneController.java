/*
 * One volatile flag, false until setVisible(true), readable from any thread without locking.
 */
package com.syvetor.yyw.scene;

/** Whether the live wallpaper's scene is on screen. */
public final class LiveSceneController {
    public static volatile boolean visible;

    private LiveSceneController() {
    }

    public static void setVisible(boolean isVisible) {
        visible = isVisible;
    }
}
