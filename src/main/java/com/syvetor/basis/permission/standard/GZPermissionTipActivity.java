/*
 * Shows a full-width window at the top of the screen holding a permission explanation text, and
 * lets other code close it through one shared finisher object. showTip launches the activity in a
 * new task with the text as an extra and returns the static ActivityFinisher. onCreate fills in
 * the text and stores a weak reference to itself in that finisher. If the finisher runs before
 * onCreate, it only sets a flag, and onCreate then finishes at once, so a dismiss that arrives
 * before the launch completes still closes the window.
 */
package com.syvetor.basis.permission.standard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syvetor.basis.R;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.ByteStringDecoder;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.lang.ref.WeakReference;

public class GZPermissionTipActivity extends Activity {
    private static final String logTag = ByteStringDecoder.decode(new byte[]{},
            new byte[]{});

    // Properties
    private static final ActivityFinisher sFinisher = new ActivityFinisher();

    public static final String EXTRA_TIP_CONTENT = ByteStringDecoder.decode(new byte[]{}, new byte[]{});

    public static ActivityFinisher showTip(String tipContent) {
        Intent intent = new Intent();
        // Needed because the launch goes through an application context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContextProvider.getContext(), GZPermissionTipActivity.class);
        intent.putExtra(EXTRA_TIP_CONTENT, tipContent);
        // Clears a flag that an earlier dismiss may have left set; without this the new tip would
        // finish as soon as it was created.
        sFinisher.finishOnCreate = false;
        AppContextProvider.getContext().startActivity(intent);
        return sFinisher;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An ACTION_OUTSIDE event closes the window; other events are passed on unchanged.
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // NOT_TOUCHABLE stops the window from taking touch input, NOT_TOUCH_MODAL lets outside
        // touches reach windows behind, and WATCH_OUTSIDE_TOUCH asks for ACTION_OUTSIDE reports.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER | Gravity.TOP;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setContentView(R.layout.gz_common_permission_statement);
        String content = getIntent().getStringExtra(EXTRA_TIP_CONTENT);
        // A missing or empty extra leaves the layout's default text in place.
        if (!TextUtils.isEmpty(content)) {
            TextView textView = findViewById(R.id.text);
            textView.setText(content);
        }

        // Registering before checking the flag means any later finisher run closes this activity
        // directly instead of only setting the flag.
        sFinisher.activityRef = new WeakReference<>(this);
        if (sFinisher.finishOnCreate) { // dismissed before it was created
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * A single shared instance that holds at most one activity at a time, so a newer tip replaces
     * an older one's reference. run finishes the registered activity and clears the reference; if
     * nothing is registered or it has been collected, it sets finishOnCreate so the next onCreate
     * finishes immediately.
     */
    public static class ActivityFinisher implements Runnable {
        public WeakReference<Activity> activityRef;
        boolean finishOnCreate;

        @Override
        public void run() {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                    // After clearing, a second run finds no activity and falls through to set
                    // finishOnCreate.
                    activityRef.clear();
                    return;
                }
            }
            finishOnCreate = true;
        }
    }
}
