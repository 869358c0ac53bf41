/*
 * One volatile flag, false until setClicked(true), shared by all threads without locking.
 */
package com.syvetor.yyw.state;

/** Whether the user came in through a widget. */
public final class WidgetClickState {
    public static volatile boolean clicked;

    private WidgetClickState() {
    }

    public static void setClicked(boolean isClicked) {
        clicked = isClicked;
    }
}
