/*
 * Both entry points build a one-key JSON object, such as page mapped to the given value, and pass
 * its text to MessageDispatcher for whichever handler consumes it.
 */
package com.syvetor.yyw.helper;

import com.syvetor.basis.message.MessageDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a page or a tab of the app's home: they are not in this app, so each is a message.
 */
public final class PageNavigator {
    private PageNavigator() {
    }

    public static void openPage(String page) {
        dispatch("page", page);
    }

    public static void openTab(String tab) {
        dispatch("tab", tab);
    }

    private static void dispatch(String key, String value) {
        try {
            MessageDispatcher.getInstance().dispatch(new JSONObject().put(key, value).toString());
        } catch (JSONException e) {
            // The keys here are fixed non-null strings, so the checked exception is not expected;
            // if it occurs, it is rethrown as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
