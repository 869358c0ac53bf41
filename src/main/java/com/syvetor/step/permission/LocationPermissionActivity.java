/*
 * Runs a location-permission flow in its own activity and reports the result to a static
 * LocationPermissionCallback. checkPermission posts to a Handler, then stores the callback and
 * starts this activity in a new task with a boolean force extra. onCreate answers at once if the
 * permission is granted. Otherwise, when forced or when no denial was saved in the last 24 hours,
 * it shows a settings dialog, an explanation dialog or the system prompt, depending on the saved
 * denial state. Denials are saved through KeyValueStore as a timestamp and a forever flag. A
 * return from app settings is handled in onResume, and finish() clears the callback and drops the
 * exit animation.
 */
package com.syvetor.step.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.KeyValueStore;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.step.R;
import com.syvetor.step.location.dialog.WeatherAgainPermissionDialog;
import com.syvetor.step.location.dialog.WeatherRequestPermissionDialog;

import java.util.List;

public class LocationPermissionActivity extends BaseFullScreenActivity {

    /**
     * Set by checkPermission and cleared in finish(); a second checkPermission before the first
     * flow ends overwrites it, and the running activity then reports to the newer caller.
     */
    public static LocationPermissionCallback permissionCallback;
    private static final String PERMISSION_DENIED_TIME = com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String[] permission = {
    };
    private WeatherAgainPermissionDialog weatherAgainPermissionDialog;
    private WeatherRequestPermissionDialog weatherRequestPermissionDialog;
    /**
     * Set just before opening the app settings page, so that onResume, which runs when the user
     * comes back, rechecks the grant and ends the flow.
     */
    private boolean isLaunchSettingPage;

    public static void checkPermission(boolean forceRequestPermission, LocationPermissionCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the callback is stored and the activity started only when the posted
        // message runs.
        new Handler().post(() -> {
            permissionCallback = callback;
            Context context = AppContextProvider.getContext();
            Intent intent = new Intent(context, LocationPermissionActivity.class);
            // This key must match the one onCreate reads with getBooleanExtra; both are produced
            // by the same decode call.
            intent.putExtra(com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{}), forceRequestPermission);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }


    @Override
    public void finish() {
        // RESULT_OK is set whatever the outcome; the actual answer reaches the caller only through
        // permissionCallback.
        setResult(RESULT_OK, null);
        permissionCallback = null;
        super.finish();
        // Passing 0, 0 right after super.finish removes the close animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Decision order: granted leads to onGranted. Forced, or no denial within 24 h, leads to a
     * request path; anything else leads to onDenied. For example, unforced with a denial saved two
     * hours ago gives onDenied at once; forced with that same denial marked forever shows
     * WeatherAgainPermissionDialog.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissionCallback == null) { // recreated after the process died: no caller waits for the answer
            finish();
            return;
        }
        if (PermissionUtils.isGranted(permission)) {
            permissionCallback.onGranted();
            finish();
        } else {
            //强制申请，或24小时内没有被拒绝过，则继续申请
            if (getIntent().getBooleanExtra(com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{}), false) || !hasDenied()) {
                // hasDenied() can only be true here when the force extra was set, since the
                // unforced path reaches this point only when !hasDenied().
                if (hasDenied()) {
                    //如果已经申请过被拒绝了，且拒绝了永不询问，则再次弹窗提示
                    if (isDeniedForever()) {
                        weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(this, false, new WeatherAgainPermissionDialog.OnDialogListener() {
                            @Override
                            public void onConfirm() {
                                isLaunchSettingPage = true;
                                PermissionUtils.launchAppDetailsSettings();
                            }

                            @Override
                            public void onCancel() {
                                permissionCallback.onDenied();
                                finish();
                            }
                        });
                        weatherAgainPermissionDialog.show();
                    } else {
                        //如果已经申请过被拒绝了，但没有永不询问，则弹出申请说明弹窗
                        weatherRequestPermissionDialog = new WeatherRequestPermissionDialog(this, new WeatherRequestPermissionDialog.OnDialogListener() {
                            @Override
                            public void onConfirm() {
                                requestPermission();
                            }

                            @Override
                            public void onCancel() {
                                permissionCallback.onDenied();
                                finish();
                            }
                        });
                        weatherRequestPermissionDialog.show();
                    }
                } else {
                    requestPermission();
                }
            } else {
                //非强制申请且24小时内已被拒绝，直接回调拒绝
                permissionCallback.onDenied();
                finish();
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first display, so the flag limits this check to the return from
        // settings; any result other than granted there is reported as denied.
        if (isLaunchSettingPage) {
            if (PermissionUtils.isGranted(permission)) {
                permissionCallback.onGranted();
                finish();
            } else {
                permissionCallback.onDenied();
                finish();
            }
        }
    }

    private void requestPermission() {
        // Setting the content here means the statement layout is shown only when a system prompt
        // is about to follow.
        setContentView(R.layout.step_permission_statement_location);
        TextView tvLocation = findViewById(R.id.permission_location);
        SpannableString spannableString = new SpannableString(com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvLocation.setText(spannableString);

        // Posted so the system request starts after the statement layout has been applied.
        new Handler().post(() -> PermissionUtils.permission(permission)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        permissionCallback.onGranted();
                        finish();
                    }

                    @Override
                    public void onDenied(
                            @NonNull List<String> permanentDenied,
                            @NonNull List<String> denied) {
                        // An empty permanentDenied list means the user can be asked again, so a
                        // plain denial is saved and reported. Otherwise the forever flag is saved
                        // and a dialog offers the settings page instead of reporting right away.
                        if (permanentDenied.isEmpty()) {
                            saveDenied(false);
                            permissionCallback.onDenied();
                            finish();
                        } else {
                            //永不询问授权弹窗
                            saveDenied(true);
                            weatherAgainPermissionDialog = new WeatherAgainPermissionDialog(LocationPermissionActivity.this, false, new WeatherAgainPermissionDialog.OnDialogListener() {
                                @Override
                                public void onConfirm() {
                                    isLaunchSettingPage = true;
                                    PermissionUtils.launchAppDetailsSettings();
                                }

                                @Override
                                public void onCancel() {
                                    permissionCallback.onDenied();
                                    finish();
                                }
                            });
                            weatherAgainPermissionDialog.show();
                        }
                    }
                })
                .request());
    }

    /**
     * Same 24-hour window as the sensor check: with the default 0 nothing counts as denied, and a
     * denial saved at time T counts until T + 86,400,000 ms.
     */
    private static boolean hasDenied() {
        long lastDeniedTime = KeyValueStore.getInstance(AppContextProvider.getContext())
                .getLong(PERMISSION_DENIED_TIME, 0L);
        return (System.currentTimeMillis() - lastDeniedTime) < 24 * 60 * 60 * 1000L;
    }

    private static boolean isDeniedForever() {
        return KeyValueStore.getInstance(AppContextProvider.getContext())
                .getBoolean(PERMISSION_DENIED_FOREVER, false);
    }

    private static void saveDenied(boolean deniedForever) {
        KeyValueStore keyValueStore = KeyValueStore.getInstance(AppContextProvider.getContext());
        keyValueStore.putLong(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        keyValueStore.putBoolean(PERMISSION_DENIED_FOREVER, deniedForever);
        // commit writes both values, which hasDenied and isDeniedForever read in later flows.
        keyValueStore.commit();
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    /**
     * Implemented by checkPermission callers; on each answering path the activity calls one of
     * these methods and then finishes.
     */
    public interface LocationPermissionCallback {
        void onGranted();

        void onDenied();
    }

}
