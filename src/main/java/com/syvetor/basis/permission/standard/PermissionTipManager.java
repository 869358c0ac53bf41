/*
 * Gates the permission group named by a fixed key behind a delayed explanation banner and a
 * one-day cool-down. A lazily built singleton keeps request timestamps, persisted in shared
 * preferences, and a TipActivityScheduler that shows the banner after a delay. Both request
 * methods run the granted callback at once if the group is already granted. Otherwise, within a
 * day of the last recorded request they report denial and open a dialog that can lead to the app's
 * settings page; after that they record the time, schedule the banner, ask the system, and cancel
 * the banner when the answer arrives.
 */
package com.syvetor.basis.permission.standard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.syvetor.basis.utils.PrefsProvider;
import com.syvetor.vipgift.ByteStringDecoder;

import java.util.List;

/**
 * 权限相关管理类
 */
public class PermissionTipManager {
    private static final String PREFS_NAME = ByteStringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, well inside int range, and compared against a long
     * difference, so there is no overflow.
     */
    private static final int ONE_DAY_MS = 24 * 60 * 60 * 1000;
    /**
     * Loaded from preferences in the constructor, so the cool-down checked by
     * requestPermissionSafe holds across process restarts.
     */
    private long lastDeniedTime;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile PermissionTipManager instance;

    /**
     * Never loaded from preferences; it starts at 0 in each process and changes only through
     * recordRequestTime.
     */
    private long lastRationaleTime;
    private final TipActivityScheduler tipScheduler;

    private PermissionTipManager() {
        lastDeniedTime = PrefsProvider.getInstance().getPrefs(ByteStringDecoder.decode(new byte[]{},
                new byte[]{})).getLong(ByteStringDecoder.decode(new byte[]{},
                new byte[]{}), 0L);
        tipScheduler = new TipActivityScheduler();
    }


    private interface PermissionKeys {
        String KEY = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    }


    /**
     * The agree action shows the toast and starts an intent whose data is a URI built from a fixed
     * scheme and this app's package name, on a new task because activity may be any Context. The
     * disagree action is empty, so that button only dismisses.
     */
    private void showSettingsDialog(String title, String toastHit, Context activity, String tipContent) {
        PermissionTipDialog permissionTipDialog = new PermissionTipDialog(activity);
        permissionTipDialog.showPermissionTip(title, tipContent, () -> {
            ToastUtils.showShort(toastHit);
            Intent intent = new Intent(ByteStringDecoder.decode(new byte[]{},
                    new byte[]{}));
            Uri uri = Uri.fromParts(ByteStringDecoder.decode(new byte[]{},
                    new byte[]{}), activity.getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }, () -> {

        });
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static PermissionTipManager getInstance() {
        if (instance == null) {
            synchronized (PermissionTipManager.class) {
                if (instance == null) {
                    instance = new PermissionTipManager();
                }
            }
        }
        return instance;
    }

    /**
     * granted and deniedRunnable must be non-null. granted runs synchronously when the group is
     * already granted, otherwise from the library callback. deniedRunnable runs on both the
     * cool-down path and the denial path.
     */
    public void requestPermission(Context context, String content, Runnable granted, Runnable deniedRunnable) {
        // 检查权限是否已授予
        if (PermissionUtils.isGranted(PermissionConstants.getPermissions(ByteStringDecoder.decode(new byte[]{}, new byte[]{})))) {
            granted.run();
            return;
        }

        if (TextUtils.isEmpty(content)) {
            content = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        }

        long nowTime = System.currentTimeMillis();
        // A zero timestamp means nothing has been recorded yet, so the first call always asks.
        // Example: lastRationaleTime 1,000,000 and now 50,000,000 give 49,000,000 < 86,400,000, so
        // the system prompt is skipped.
        if (lastRationaleTime != 0
                && nowTime - lastRationaleTime < ONE_DAY_MS
        ) {
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            // Denial is reported before the settings dialog opens, so the caller learns of it
            // whatever the user then picks.
            deniedRunnable.run();
            //弹框提示去手动开启
            showSettingsDialog(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), ByteStringDecoder.decode(new byte[]{},
                    new byte[]{}), context, content);
        } else {
            // Recorded before the request, so the cool-down starts even if the user never answers.
            recordRequestTime(ByteStringDecoder.decode(new byte[]{},
                    new byte[]{}));
            //显示提示弹窗
            showTipDelayed(content);
            // Used to tell an answer that came back within 500 ms of the request from one the user
            // took longer over.
            final long startTime = System.currentTimeMillis();
            final String finalContent = content;
            PermissionUtils.permission(PermissionConstants.getPermissions(ByteStringDecoder.decode(new byte[]{}, new byte[]{})))
                    .rationale((activity, shouldRequest) -> {
                        // Whenever the library offers a rationale step, this re-requests straight
                        // away without extra UI.
                        shouldRequest.again(true);
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        //当权限申请回来时，弹窗消失
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            // Closes the banner whether it is already shown or still waiting for
                            // its 500 ms delay.
                            cancelPendingTip(); // 权限授予成功，取消弹窗
                            granted.run();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            cancelPendingTip(); // 权限被拒绝时，取消弹窗
                            boolean hasPermanentDenial = !permissionsDeniedForever.isEmpty();
                            boolean hasTemporaryDenial = !permissionsDenied.isEmpty();
                            // 永久拒绝且500ms内即返回时，弹框引导去设置页开启
                            if (hasPermanentDenial && hasTemporaryDenial && (System.currentTimeMillis() - startTime) < 500) {
                                // The dialog needs both lists to be non-empty and a fast answer: a
                                // reply at 320 ms with entries in each list shows it, while a
                                // reply at 800 ms, or one with no forever-denied entry, does not.
                                showSettingsDialog(ByteStringDecoder.decode(new byte[]{},
                                        new byte[]{}), ByteStringDecoder.decode(new byte[]{},
                                        new byte[]{}), context, finalContent);
                            }
                            // Runs in every denial case, after the optional dialog has been
                            // opened.
                            deniedRunnable.run();
                        }
                    })
                    .theme(ScreenUtils::setFullScreen)
                    .request();
        }
    }

    /**
     * Drops a banner that has not appeared yet and runs the finisher, which closes a shown banner
     * or makes one still launching close as soon as it is created.
     */
    public void cancelPendingTip() {
        tipScheduler.cancelTip();
    }

    /**
     * Follows the same flow as requestPermission, but the cool-down reads lastDeniedTime, which is
     * restored from preferences, so the one-day window also holds after a restart.
     */
    public void requestPermissionSafe(Context context, String content, Runnable granted, Runnable deniedRunnable) {
        // 检查权限是否已授予
        if (PermissionUtils.isGranted(PermissionConstants.getPermissions(ByteStringDecoder.decode(new byte[]{}, new byte[]{})))) {
            granted.run();
            return;
        }

        if (TextUtils.isEmpty(content)) {
            content = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
        }

        long nowTime = System.currentTimeMillis();
        if (lastDeniedTime != 0 && nowTime - lastDeniedTime < ONE_DAY_MS) {
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            deniedRunnable.run();
            //弹框提示去手动开启
            showSettingsDialog(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), ByteStringDecoder.decode(new byte[]{},
                    new byte[]{}), context, content);
        } else {
            recordRequestTime(ByteStringDecoder.decode(new byte[]{},
                    new byte[]{}));
            //显示提示弹窗
            showTipDelayed(content);

            final long startTime = System.currentTimeMillis();
            final String finalContent = content;
            PermissionUtils.permission(PermissionConstants.getPermissions(ByteStringDecoder.decode(new byte[]{}, new byte[]{})))
                    .rationale((activity, shouldRequest) -> shouldRequest.again(true))
                    .callback(new PermissionUtils.FullCallback() {
                        //当权限申请回来时，弹窗消失
                        @Override
                        public void onGranted(@NonNull List<String> permissionsGranted) {
                            cancelPendingTip(); // 权限授予成功，取消弹窗
                            granted.run();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                            cancelPendingTip(); // 权限被拒绝时，取消弹窗
                            boolean hasPermanentDenial = !permissionsDeniedForever.isEmpty();
                            boolean hasTemporaryDenial = !permissionsDenied.isEmpty();
                            // 永久拒绝且500ms内即返回时，弹框引导去设置页开启
                            if (hasPermanentDenial && hasTemporaryDenial && (System.currentTimeMillis() - startTime) < 500) {
                                showSettingsDialog(ByteStringDecoder.decode(new byte[]{},
                                        new byte[]{}), ByteStringDecoder.decode(new byte[]{},
                                        new byte[]{}), context, finalContent);
                            }
                            deniedRunnable.run();
                        }
                    })
                    .theme(ScreenUtils::setFullScreen)
                    .request();
        }
    }

    /**
     * The scheduler replaces any tip still waiting, so only the latest text is shown.
     */
    public void showTipDelayed(String tipContent) {
        tipScheduler.scheduleTip(tipContent); // 延迟500ms显示
    }

    /**
     * Persists the current time under key and mirrors it into lastRationaleTime or lastDeniedTime
     * when key equals the first or second constant; any other key is only persisted.
     */
    public void recordRequestTime(String key) {
        long now = System.currentTimeMillis();
        PrefsProvider.getInstance().getPrefs(ByteStringDecoder.decode(new byte[]{}, new byte[]{})).putLong(key, now);
        // 同步更新内存缓存（仅针对当前会话）
        if (ByteStringDecoder.decode(new byte[]{},
                new byte[]{}).equals(key)) {
            lastRationaleTime = now;
        } else if (ByteStringDecoder.decode(new byte[]{},
                new byte[]{}).equals(key)) {
            lastDeniedTime = now;
        }
    }

    /**
     * Reads only from preferences and returns 0 for a key that was never written; the in-memory
     * fields are not consulted.
     */
    public long getRequestTime(String key) {
        return PrefsProvider.getInstance().getPrefs(ByteStringDecoder.decode(new byte[]{}, new byte[]{})).getLong(key, 0L);
    }
}
