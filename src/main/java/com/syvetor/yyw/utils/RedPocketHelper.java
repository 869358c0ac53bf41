/*
 * A singleton, reachable as INSTANCE or as its alias instance, that turns each request into a JSON
 * message with a page name and an args array and passes its text to MessageDispatcher. Only
 * launchReceived starts an activity directly.
 */
package com.syvetor.yyw.utils;

import android.content.Intent;

import com.syvetor.basis.message.MessageDispatcher;
import com.syvetor.basis.utils.AppContextProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the red pocket and withdraw pages: they are not in this app, so each request is a message
 * for whichever page handles it.
 */
public final class RedPocketHelper {
    public static final RedPocketHelper INSTANCE = new RedPocketHelper();
    public static final RedPocketHelper instance = INSTANCE;

    private RedPocketHelper() {
    }

    public void showRedPocket(boolean hot, boolean fromUser) {
        dispatch("showRedPocket", hot, fromUser);
    }

    public void openRedPocket(String type, boolean fromUser) {
        dispatch("openRedPocket", type, fromUser);
    }

    public void open(boolean hot, boolean fromUser) {
        dispatch("open", hot, fromUser);
    }

    public void openWithdraw(boolean hot, boolean fromUser) {
        dispatch("openWithdraw", hot, fromUser);
    }

    /**
     * Starts the activity from the application context, so the intent must carry
     * FLAG_ACTIVITY_NEW_TASK, which RedPocketReceivedActivity.Companion.createIntent adds.
     */
    public void launchReceived(Intent intent) {
        AppContextProvider.getContext().startActivity(intent);
    }

    private static void dispatch(String page, Object... args) {
        try {
            // The varargs array becomes the JSON array in call order. For example,
            // showRedPocket(true, false) sends page showRedPocket with args [true,false].
            JSONObject message = new JSONObject().put("page", page).put("args", new JSONArray(args));
            MessageDispatcher.getInstance().dispatch(message.toString());
        } catch (JSONException e) {
            // The keys are fixed and the values are booleans or strings, so this is not expected;
            // if it occurs, it is rethrown as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
