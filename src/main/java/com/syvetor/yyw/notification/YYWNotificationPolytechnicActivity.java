/*
 * Handles a tap on one of the app's notifications. It reads the intent action, reports a click,
 * loads a splash ad, and in the ad callback records a launch source and then either lets the
 * notification component handle the action or brings the app forward. The dispatch runs through
 * ThreadUtils.runOnUiThread. finish() is called as soon as the matching branch has started the ad
 * load, not from the callback. coldStartUp is computed once and passed to both the splash setup
 * and the launch step.
 */
package com.syvetor.yyw.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.AppLauncher;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.SplashParamProvider;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.launch.LaunchSourceHolder;
import com.syvetor.yyw.launch.SplashManager;
import com.syvetor.yyw.launch.EventReporter;
import com.syvetor.yyw.manger.AdManager;
import com.syvetor.yyw.utils.NotificationChecker;
import com.syvetor.yyw.utils.RedPocketHelper;

/**
 * 通知栏点按直接跳去对应的操作页面
 */
public class YYWNotificationPolytechnicActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThreadUtils.runOnUiThread(() -> {
            String action = getIntent().getAction();
            // Cold start is judged once, before any branch, so the splash hook and the launch
            // route always see the same value.
            boolean coldStartUp = NotificationChecker.INSTANCE.isColdStartUp(YYWNotificationPolytechnicActivity.this);
            // Each branch compares a fixed action string against the intent action. A null or
            // unmatched action fails every equals check, so only finish() runs.
            if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                // The first argument to reportNotificationClick groups the branches: 1 for the
                // first three, 2 for the next two, and 3 for the overlay notification, which also
                // passes its overlay tag.
                EventReporter.reportNotificationClick(1, "");
                setCustomSplashPosition(coldStartUp, new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        // The launch source is assigned before launchApp runs, so it is already
                        // set when the launch starts.
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        launchApp(coldStartUp, action);
                    }
                });
            } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action) ||
                        ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                EventReporter.reportNotificationClick(1, "");
                setCustomSplashPosition(coldStartUp, new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        launchApp(coldStartUp, action);
                    }
                });
            } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                EventReporter.reportNotificationClick(1, "");
                setCustomSplashPosition(coldStartUp, new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        // The anonymous Runnable is run directly on the calling thread, so it acts
                        // as an inline block.
                        new Runnable() {
                            @Override
                            public void run() {
                                ComponentManager.Companion manager = ComponentManager.Companion;
                                // This uses the same handleAction check as launchApp. When the
                                // component does not take the action, this branch shows the red
                                // pocket instead of launching. A warm start whose top activity is
                                // not filtered passes true as the first argument. A filtered top
                                // activity or a cold start passes false.
                                if (!manager.getProvider().getNotificationHandler().handleAction(action)) {
                                    LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                                    if (!coldStartUp) {
                                        if (manager.getProvider().getLaunchFilter().isFiltered(ActivityUtils.getTopActivity())) {
                                            RedPocketHelper.INSTANCE.showRedPocket(false, false);
                                        } else {
                                            RedPocketHelper.INSTANCE.showRedPocket(true, false);
                                        }
                                    } else {
                                        RedPocketHelper.INSTANCE.showRedPocket(false, false);
                                    }
                                }
                            }
                        }.run();
                    }
                });
            } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                // Reported with group 2, the launch follows the same path as the first branch.
                EventReporter.reportNotificationClick(2, "");
                setCustomSplashPosition(coldStartUp, new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        launchApp(coldStartUp, action);
                    }
                });
            } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                EventReporter.reportNotificationClick(2, "");
                setCustomSplashPosition(coldStartUp, new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        // This branch opens the red pocket directly with a fixed string, without
                        // consulting the notification handler or launching the app.
                        RedPocketHelper.INSTANCE.openRedPocket(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    }
                });
            } else if (ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)
                        || ByteStringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                EventReporter.reportNotificationClick(3, NotificationHelper.getInstance().getOverlayTag());
                // The overlay branch uses its own splash setup, which reports an overlay cold
                // start instead of a notification cold start.
                setOverlayNotificationSplashPosition(coldStartUp, new ValueCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        // NotificationHelper is told about the overlay click inside the ad
                        // callback, before the launch source is set and the app is launched.
                        NotificationHelper.getInstance().onOverlayClicked();
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        launchApp(coldStartUp, action);
                    }
                });
            }

            finish();
        });
    }

    /**
     * Returns without launching when the notification component's handleAction returns true.
     * Otherwise the cold-start flag picks the launch route.
     */
    private void launchApp(boolean coldStartUp, String action) {
        // 通知组件已处理该动作时不再拉起应用
        if (!ComponentManager.Companion.getProvider().getNotificationHandler().handleAction(action)) {
            launchAppInternal(coldStartUp);
        }
    }

    /**
     * On a warm start, the app navigates through ARouter to a fixed route unless the top activity
     * is filtered, in which case nothing is opened. On a cold start, AppLauncher launches this
     * app's own package with the application context.
     */
    private static void launchAppInternal(boolean coldStartUp) {
        if (!coldStartUp) {
            // 命中过滤名单时不拉起首页
            if (!ComponentManager.Companion.getProvider().getLaunchFilter().isFiltered(ActivityUtils.getTopActivity()))
                ARouter.getInstance().build(ByteStringDecoder.decode(new byte[]{}, new byte[]{})).navigation();
        } else {
            AppLauncher.launch(AppContextProvider.getContext(), AppUtils.getAppPackageName());
        }
    }

    /**
     * On a cold start, SplashManager is notified first. Then the splash ad is loaded for a fixed
     * position with the shared splash params, and the caller's callback is handed to AdManager.
     * Every caller here ignores the Boolean it receives.
     */
    private void setCustomSplashPosition(boolean isColdStartUp, ValueCallback<Boolean> callback) {
        if (isColdStartUp) {
            SplashManager.onNotificationColdStart();
        }
        AdManager.getInstance().loadSplashAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), SplashParamProvider.getInstance().getParams(), callback);
    }

    /**
     * Same shape as setCustomSplashPosition, but it reports an overlay cold start and loads with
     * its own position string.
     */
    private void setOverlayNotificationSplashPosition(boolean isColdStartUp, ValueCallback<Boolean> callback) {
        if (isColdStartUp) {
            SplashManager.onOverlayColdStart();
        }
        AdManager.getInstance().loadSplashAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), SplashParamProvider.getInstance().getParams(), callback);
    }
}
