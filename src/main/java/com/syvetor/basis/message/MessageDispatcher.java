/*
 * Posts the given string to the default EventBus. Every subscriber to String events receives it,
 * on the thread that each subscriber's mode chooses.
 */
package com.syvetor.basis.message;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands a message (JSON text) to whichever page handles it, through the default EventBus.
 */
public final class MessageDispatcher {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String json) {
        EventBus.getDefault().post(json);
    }
}
