/*
 * Runs a permission request in its own activity, started from the application context, and reports
 * the outcome through a static callback. checkPermission stores the callback and posts the
 * activity start. onCreate calls onStart and then settles in one of three ways: a denial saved
 * less than a day ago, permissions already granted, or a statement screen followed by a system
 * request. saveDenied writes the timestamp that hasDenied reads, and finish clears the callback.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.statistics.StatsReporter;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.DeviceChecker;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.step.R;
import com.syvetor.step.utils.TrackingLog;
import com.syvetor.vipgift.ByteStringDecoder;

import java.util.List;

/**
 * 用户权限处理，外部直接调用checkPermission即可。
 */
public class MustCheckPermissionActivity extends BaseFullScreenActivity {
    /**
     * Chosen in onCreate before any use, and read again later by the posted request lambda.
     */
    private String[] permission;

    /**
     * The callback lives in a static field, so only one caller is served at a time: a second call
     * before the activity finishes replaces the first callback. Handler() binds to the calling
     * thread's Looper, so this must be called on a Looper thread.
     */
    public static void checkPermission(PermissionCallback permissionCallback) {
        new Handler().post(() -> {
            MustCheckPermissionActivity.permissionCallback = permissionCallback;
            Context context = AppContextProvider.getContext();
            Intent intent = new Intent(context, MustCheckPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    // 24小时内拒绝过则视为已拒绝
    private static boolean hasDenied() {
        // With nothing saved the default of 0 makes the difference far larger than a day, so this
        // returns false. Example: a denial saved 10 hours ago gives 36,000,000 ms, which is under
        // 86,400,000, so the user is treated as having denied.
        KeyValueStore keyValueStore = KeyValueStore
                .getInstance(AppContextProvider.getContext());
        long time = keyValueStore.getLong(ByteStringDecoder.decode(
                new
                        byte[]{},new byte[]{}), 0);
        return (System.currentTimeMillis() - time) < DateUtils.DAY_IN_MILLIS;
    }

    /**
     * When this is true, the IMEI result is not recorded and the phone-state line of the statement
     * is hidden.
     */
    private static boolean isNotNeedImeiPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || DeviceChecker.getInstance().isRestricted();
    }

    /**
     * Starts the one-day suppression window by saving the current time under the same decoded key
     * that hasDenied reads.
     */
    private static void saveDenied() {
        KeyValueStore keyValueStore = KeyValueStore
                .getInstance(AppContextProvider.getContext());
        keyValueStore.putLong(ByteStringDecoder
                .decode(new byte[]{},new byte[]{}), System.currentTimeMillis());
        keyValueStore.apply();
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, null);
        // Every outcome path calls the callback before finish(), because the callback is nulled
        // here. The exit animation is suppressed after super.finish().
        permissionCallback = null;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (permissionCallback != null) {
            // Fires before any decision, even when the answer comes back immediately.
            permissionCallback.onStart();
        }

        // Within a day of a saved denial, the user is not asked again. This path reports denied
        // without recording any statistics.
        if (hasDenied()) {
            if (permissionCallback != null) {
                permissionCallback.onDenied();
            }
            finish();
        } else {
            if (isNotNeedImeiPermission()) {
                permission = new String[]{};
            } else {
                permission = new String[]{};
            }
            // When everything is already granted, success is recorded and the activity closes
            // without showing any layout.
            if (PermissionUtils.isGranted(permission)) {
                if (!isNotNeedImeiPermission()) {
                    StatsReporter.recordImeiResult(true);
                }
                StatsReporter.recordPermissionResult(true);

                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
                finish();
            } else {
                // The layout is inflated only when a system request will follow, so it shows
                // behind that dialog.
                setContentView(R.layout.step_permission_statement);
                TextView tvStorage = findViewById(R.id.permission_storage);
                SpannableString spannableString = new SpannableString(ByteStringDecoder
                        .decode(new byte[]{},new byte[]{}));
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD), 0, 5,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvStorage.setText(spannableString);

                TextView tvState = findViewById(R.id.permission_phonestate);
                spannableString = new SpannableString(ByteStringDecoder
                        .decode(new byte[]{},new byte[]{}));
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD), 0, 8,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvState.setText(spannableString);
                if (isNotNeedImeiPermission()) {
                    tvState.setVisibility(View.GONE);
                }

                // Posting defers the request until onCreate has returned. Tracking is switched on
                // as soon as the request is issued, whatever the user answers.
                new Handler().post(() -> {
                    PermissionUtils.permission(permission)
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissionsGranted) {
                                    if (!isNotNeedImeiPermission()) {
                                        StatsReporter.recordImeiResult(true);
                                    }
                                    StatsReporter.recordPermissionResult(true);

                                    if (permissionCallback != null) {
                                        permissionCallback.onGranted();
                                    }
                                    finish();
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissionsDeniedForever,
                                                     @NonNull List<String> permissionsDenied) {
                                    // Every denial, permanent or not, saves the timestamp before
                                    // the callback runs, which starts the one-day window.
                                    saveDenied();
                                    if (!isNotNeedImeiPermission()) {
                                        StatsReporter.recordImeiResult(false);
                                    }
                                    StatsReporter.recordPermissionResult(false);

                                    if (permissionCallback != null) {
                                        permissionCallback.onDenied();
                                    }
                                    finish();
                                }
                            })
                            .request();
                    TrackingLog.INSTANCE.setEnabled(true);
                });
            }
        }
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    /**
     * Set by checkPermission and cleared by finish. Every use checks for null because the activity
     * can start without a caller having set it.
     */
    public static PermissionCallback permissionCallback;

    /**
     * onStart runs once when the activity is created, followed by onGranted or onDenied.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onStart();
    }
}
