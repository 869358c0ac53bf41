package com.syvetor.yyw.shortcut;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.callback.ResultCallback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.thread.TaskRunner;
import com.syvetor.basis.utils.UserSession;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.launch.LaunchSourceHolder;
import com.syvetor.yyw.helper.PageNavigator;
import com.syvetor.yyw.activity.RedPocketReceivedActivity;
import com.syvetor.yyw.manger.AdManager;
import com.syvetor.yyw.utils.RedPocketHelper;

/**
 * 处理桌面快捷方式的点击
 */
public class ShortcutPolytechnicActivity extends BaseActivity {
    public static final String ACTION_CLICK_SHORTCUT_UNINSTALL = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_DELETE = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_REMOVE = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_TEST = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_REDPACK = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ACTION_CLICK_SHORTCUT_WITHDRAW = ByteStringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String SHORTCUT_EXTRA = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SHORTCUT_EXTRA_FIRST_IN = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    public static boolean isNeedLaunchAdPage = false;
    public static boolean launchAppByShortcut = false;
    public static boolean isNoNeedSplashScreenA2 = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        TaskRunner.execute(() -> {
            /**
             * 处理动作
             */
            if (ACTION_CLICK_SHORTCUT_UNINSTALL.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();

                AdManager.getInstance().loadAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), UserSession.getInstance().getUserId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        final Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_DELETE.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                AdManager.getInstance().loadAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), UserSession.getInstance().getUserId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        final Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_REMOVE.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                checkFinishUninstallActivity();
                AdManager.getInstance().loadAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), UserSession.getInstance().getUserId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        final Intent intent = new Intent(ShortcutPolytechnicActivity.this, UninstallActivity.class);
                        intent.putExtra(UninstallActivity.UNINSTALL_ENTER_TYPE, ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
                        startActivityInternal(intent);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_REDPACK.equals(intent.getAction())) {
                isNeedLaunchAdPage = false;
                launchAppByShortcut = true;
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                AdManager.getInstance().loadAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), UserSession.getInstance().getUserId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        PageNavigator.openPage(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
                        PageNavigator.openTab(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        RedPocketHelper.instance.launchReceived(RedPocketReceivedActivity.Companion.createIntent());
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_WITHDRAW.equals(intent.getAction())) {
                isNeedLaunchAdPage = true;
                isNoNeedSplashScreenA2 = true;
                launchAppByShortcut = true;
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                AdManager.getInstance().loadAd(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), UserSession.getInstance().getUserId(), new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean value) {
                        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                        RedPocketHelper.instance.openWithdraw(false, false);
                    }
                });
            } else if (ACTION_CLICK_SHORTCUT_TEST.equals(intent.getAction())) {
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                ComponentManager.instance.getProvider().getService().openWallet();
            } else {
                ByteStringDecoder.decode(new byte[]{}, new byte[]{});
                String message = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + getIntent();
            }
            finish();
        });


    }

    private void checkFinishUninstallActivity() {
        ActivityUtils.finishActivity(UninstallActivity.class);
    }

    /**
     * 记录启动来源后启动页面
     */
    private void startActivityInternal(Intent intent) {
        LaunchSourceHolder.source = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        startActivity(intent);
    }
}
