package com.syvetor.yyw.event;

/** Posted on the default EventBus when a widget is clicked. */
public class WidgetClickEvent {
}
