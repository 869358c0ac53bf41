/*
 * Companion.createIntent builds an explicit intent for this activity from the application context.
 * It adds NEW_TASK because an activity started from a non-activity context must start in a new
 * task.
 */
package com.syvetor.yyw.activity;

import android.app.Activity;
import android.content.Intent;

import com.syvetor.basis.utils.AppContextProvider;

/**
 * The red pocket received page; its content is not part of this app.
 */
public class RedPocketReceivedActivity extends Activity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Intent createIntent() {
            return new Intent(AppContextProvider.getContext(), RedPocketReceivedActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
