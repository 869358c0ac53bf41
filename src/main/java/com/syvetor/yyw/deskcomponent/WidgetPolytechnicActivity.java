/*
 * Runs a transparent entry screen that handles taps on home-screen widgets. onCreate hands the
 * work to TaskRunner and finishes the activity without waiting for it. The task matches the intent
 * action against a list of action strings. Most branches set the two static launch flags, work out
 * whether the app is cold-starting, and wait for NotificationChecker. Only then does each branch
 * record the source and offer the action to the component interceptor, falling back to its own
 * navigation when nothing consumes it.
 */
package com.syvetor.yyw.deskcomponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.message.MessageDispatcher;
import com.syvetor.basis.utils.ActivitySetupHelper;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.AppLauncher;
import com.syvetor.basis.utils.thread.TaskRunner;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.service.ServiceManager;
import com.syvetor.yyw.launch.LaunchSourceHolder;
import com.syvetor.yyw.state.WidgetClickState;
import com.syvetor.yyw.utils.NotificationChecker;
import com.syvetor.yyw.utils.RedPocketHelper;
import com.syvetor.yyw.utils.WidgetUpdater;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击小部件唤起页面入口
 */
public class WidgetPolytechnicActivity extends BaseActivity {


    /**
     * Cleared by every branch except the ACTION_WIDGET_CLICK one. Public and static, so it carries
     * widget-launch state to whatever code reads it after this activity has finished.
     */
    public static boolean needHotStartAdPage = false;
    /**
     * Set to true by every branch that goes through NotificationChecker. The ACTION_WIDGET_CLICK
     * branch and the scan branch leave it unchanged.
     */
    public static boolean launchAppByClickWidget = false;



    /**
     * Builds a one-pair JSON object from decoded key and value strings and hands its text form to
     * MessageDispatcher. The big-wheel widget branch calls it before the launch navigation.
     */
    public static void goToBigWheel() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject.put throws for a null key, so if decoding fails the exception is only
            // printed. An empty object is then still dispatched below.
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dispatch runs even after a put failure, so listeners must accept an object without the
        // expected key.
        MessageDispatcher.getInstance().dispatch(jsonObject.toString());
    }

    /**
     * Same shape as goToBigWheel, with its own decoded pair. Both red-pocket branches that end in
     * openAdPageInternal use it.
     */
    public static void goToGetRedPocket() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MessageDispatcher.getInstance().dispatch(jsonObject.toString());
    }

    /**
     * Shows a short toast and returns early when the target package is not installed. Otherwise it
     * starts that package's launch activity with a boolean extra added.
     */
    public static void goToScanPage(Context context) {
        if (!AppUtils.isAppInstalled(ByteStringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            // getLaunchIntentForPackage can return null even for an installed package, so the
            // extra is added only when an intent exists.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            if (intent != null) {
                intent.putExtra(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), true);
            }
            // Runs even when the intent is null. Any exception from the lookup or the start is
            // caught and dropped, so a failed scan launch gives no feedback.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private final void gotoZfbScanPage() {
        if (!AppUtils.isAppInstalled(ByteStringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ToastUtils.showShort(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(ByteStringDecoder.decode(new byte[]{}, new byte[]{})));
        startActivity(intent);
    }

    /**
     * Treats the app as cold-started when this activity is the only one in the stack or the list
     * is empty.
     */
    private boolean isColdStartUp() {
        List<Activity> activities = ActivityUtils.getActivityList();
        ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + activities == null) {
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            activities.size();
        }
        // Worked cases: a null or empty list gives true; a list of one holding only this activity
        // gives true; a list of one holding another activity gives false; two or more entries give
        // false.
        return (activities == null || activities.size() < 2) && (activities == null || activities.size() != 1 || activities.get(0) == this);
    }

    /**
     * On a cold start the app's own package is launched through AppLauncher. On a warm start the
     * decoded ARouter route is opened, but only when the top activity is not the launch page, so
     * the launch page is not stacked twice. If the launch page is already on top, nothing happens.
     */
    public static void openAdPageInternal(boolean isColdStartUp){
        if (isColdStartUp) {
            AppLauncher.launch(AppContextProvider.getContext(), AppUtils.getAppPackageName());
        } else if (!ComponentManager.Companion.getInstance().getLaunchPageProvider().isLaunchPage(ActivityUtils.getTopActivity())) {
            ARouter.getInstance()
                    .build(ByteStringDecoder.decode(new byte[]{}, new byte[]{}))
                    .navigation();
        }
    }

    /**
     * A null runnable is ignored; any other is run at once on the calling thread.
     */
    private static void runIfNotNull(Runnable runnable){
        if(runnable == null) return;
        runnable.run();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup happens before the task is queued, because finish() below follows immediately.
        ActivitySetupHelper.setup(this);
        // All intent handling runs inside this task. It reads getIntent() and passes this activity
        // as a Context even though finish() may already have been called.
        TaskRunner.execute(() -> {
            // A missing intent skips every branch, but the config switch load at the end still
            // runs.
            if (getIntent() != null) {
                String action = getIntent().getAction();
                // A plain widget click posts a WidgetClickEvent, refreshes the widgets and marks
                // the click in WidgetClickState and WidgetClickRecorder. It does not touch the
                // launch flags and does not navigate.
                if (BaseAppWidgetProvider.ACTION_WIDGET_CLICK.equals(action)) {
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    EventBus.getDefault().post(new com.syvetor.yyw.event.WidgetClickEvent());
                    WidgetUpdater.update();
                    WidgetClickState.setClicked(true);
                    com.syvetor.yyw.record.WidgetClickRecorder.recordClick(true);
                } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    // Worked out before the asynchronous check, so the callback uses the stack
                    // state from the moment of the tap.
                    boolean isColdStartUp = isColdStartUp();
                    // The Boolean passed to onResult is not consulted. The branch continues with
                    // the same steps whatever the checker reports.
                    NotificationChecker.INSTANCE.check(isColdStartUp, new ValueCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            // The recharge widget is recorded and refreshed before the interceptor
                            // runs, so these happen even when the action is consumed.
                            com.syvetor.yyw.record.WidgetClickRecorder.recordRechargeClick();
                            RechargeAppWidgetProvider4x1.refresh(AppContextProvider.getContext());
                            runIfNotNull(() -> {

                                // The launch source is stored before intercept() so that an
                                // interceptor, or the launch that follows, can read it.
                                LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                // A true result means another component has handled this action,
                                // and the default ad-page navigation is skipped.
                                boolean isConsumed = ComponentManager.Companion.getInstance().getActionInterceptor().intercept(action);
                                if (!isConsumed) {
                                    openAdPageInternal(isColdStartUp);
                                }
                            });
                        }
                    });
                } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    // 点击桌面小部件扫码图标
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    // The scan branch opens the external app directly. It skips the notification
                    // check and the interceptor and leaves launchAppByClickWidget unchanged.
                    goToScanPage(this);
                } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    // 点击桌面小部件大转盘图标
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationChecker.INSTANCE.check(isColdStartUp, new ValueCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            runIfNotNull(() -> {
                                LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                boolean isConsumed = ComponentManager.Companion.getInstance().getActionInterceptor().intercept(action);
                                if (!isConsumed) {
                                    // The message is dispatched before the navigation, so
                                    // listeners get it while the launch or route is starting.
                                    goToBigWheel();
                                    openAdPageInternal(isColdStartUp);
                                }
                            });
                        }
                    });
                } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    // 点击桌面小部件红包图标
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationChecker.INSTANCE.check(isColdStartUp, new ValueCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {

                            runIfNotNull(() -> {
                                LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                boolean isConsumed = ComponentManager.Companion.getInstance().getActionInterceptor().intercept(action);
                                if (!isConsumed) {
                                    // Same order as the big-wheel branch: dispatch the red-pocket
                                    // message first, then open the ad page or launch the app.
                                    goToGetRedPocket();
                                    openAdPageInternal(isColdStartUp);
                                }
                            });

                        }
                    });
                } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    // This branch asks NotificationChecker for the cold-start state instead of
                    // using the local stack check.
                    boolean isColdStartUp = NotificationChecker.INSTANCE.isColdStartUp(this);
                    NotificationChecker.INSTANCE.check(isColdStartUp, new ValueCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            runIfNotNull(() -> {
                                LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                boolean isConsumed = ComponentManager.Companion.getInstance().getActionInterceptor().intercept(action);
                                if (!isConsumed) {
                                    // RedPocketHelper is opened with true as its first argument
                                    // only on a warm start where the top activity is not the
                                    // launch page. A cold start, or a launch page on top, passes
                                    // false.
                                    if (isColdStartUp) {
                                        RedPocketHelper.INSTANCE.open(false, false);
                                    } else if (ComponentManager.Companion.getInstance().getLaunchPageProvider().isLaunchPage(ActivityUtils.getTopActivity())) {
                                        RedPocketHelper.INSTANCE.open(false, false);
                                    } else {
                                        RedPocketHelper.INSTANCE.open(true, false);
                                    }
                                }
                            });
                        }
                    });
                } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                    needHotStartAdPage = false;
                    launchAppByClickWidget = true;
                    boolean isColdStartUp = isColdStartUp();
                    NotificationChecker.INSTANCE.check(isColdStartUp, new ValueCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            runIfNotNull(() -> {
                                LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                boolean isConsumed = ComponentManager.Companion.getInstance().getActionInterceptor().intercept(action);
                                if (!isConsumed) {
                                    // This last branch repeats the red-pocket branch above step
                                    // for step, differing only in the matched action and the
                                    // decoded source string.
                                    goToGetRedPocket();
                                    openAdPageInternal(isColdStartUp);
                                }
                            });
                        }
                    });
                }
            }
            // Runs after any branch, or with none matched, on every creation of this activity.
            com.syvetor.yyw.config.ConfigManager.getInstance().loadSwitch(new ValueCallback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    // The service is started with 1 only when the loaded switch is true. A false
                    // value leaves it alone.
                    if (value) {
                        ServiceManager.INSTANCE.getService().start(1);
                    }
                }
            });
        });
        // Called straight after queueing the task, so the activity never stays on screen; all
        // navigation comes from the task and its callbacks.
        finish();
    }
}
