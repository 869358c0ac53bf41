/*
 * Asks for a sensor-related runtime permission and reports the answer through one static callback.
 * requestBodySensorsPermission picks the permission array by SDK level on its first call. It
 * answers at once when the permission is granted or a denial was saved within the last 24 hours;
 * otherwise it stores the callback and starts this activity in a new task. The activity repeats
 * those checks, shows a statement layout, then posts a PermissionUtils request; each outcome
 * invokes the callback, clears it and finishes. Denials are kept in an MMKV store as a timestamp
 * plus a forever flag, which locationHasDenied reads back.
 */
package com.syvetor.step.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.thread.ThreadUtils;
import com.syvetor.basis.utils.MmkvUtils;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.step.R;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class BodySensorsCheckPermissionActivity extends BaseFullScreenActivity {

    public interface BodySensorsPermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Links the static entry point to the running activity; a non-null value means a request is in
     * progress, and every finishing path leaves it null.
     */
    protected static BodySensorsPermissionCallback sPermissionCallback;
    private static final String MMKV_ID = com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_TIME = com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String[] BODY_SENSORS_PERMISSION = {
    };
    private static final String[] BODY_SENSORS_PERMISSION_29 = {
    };
    /**
     * Assigned lazily by requestBodySensorsPermission; onCreate and handleLocation read it, so
     * that method has to run before this activity starts.
     */
    private static String[] permission = null;

    @Override
    public void finish() {
        super.finish();
        // Clearing here, after super.finish, covers every path that ends the activity, including
        // the early exit when no callback is waiting.
        sPermissionCallback = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sPermissionCallback == null) { // recreated after the process died: no caller waits for the answer
            finish();
            return;
        }
        // Repeats the static checks, because the permission state or the saved denial can change
        // between the launch request and activity creation.
        if (PermissionUtils.isGranted(permission)) {
            sPermissionCallback.onGranted();
            sPermissionCallback = null;
            finish();
        } else {
            if (locationHasDenied()) {
                sPermissionCallback.onDenied();
                sPermissionCallback = null;
                finish();
            } else {
                handleLocation();
            }
        }
    }

    /**
     * Shows the statement layout first, then posts the system request through ThreadUtils so it
     * starts after onCreate has returned.
     */
    private void handleLocation() {
        setContentView(R.layout.step_body_sensors_permission_location_permission_statement);
        TextView tvLocation = findViewById(R.id.permission_location);
        SpannableString spannableString = new SpannableString(com.syvetor.vipgift.ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        // Bolds characters 0 to 4 (the end index 5 is exclusive); setSpan throws an
        // IndexOutOfBoundsException if the decoded text is shorter than five characters.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvLocation.setText(spannableString);
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                PermissionUtils.permission(permission)
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> granted) {
                                sPermissionCallback.onGranted();
                                sPermissionCallback = null;
                                finish();
                            }

                            @Override
                            public void onDenied(
                                    @NonNull List<String> permanentDenied,
                                    @NonNull List<String> denied) {
                                // Both branches record the current time, so locationHasDenied
                                // suppresses new prompts for 24 hours; they differ only in the
                                // forever flag, which is true when some permission was permanently
                                // denied.
                                if (permanentDenied.isEmpty()) {
                                    saveLocationDenied(false);
                                    sPermissionCallback.onDenied();
                                    sPermissionCallback = null;
                                    finish();
                                } else {
                                    saveLocationDenied(true);
                                    sPermissionCallback.onDenied();
                                    sPermissionCallback = null;
                                    finish();

                                }
                            }
                        })
                        .request();

            }
        });
    }

    /**
     * True when the last saved denial is under 86,400,000 ms (24 h) old. For example, a denial
     * saved one hour ago gives 3,600,000 < 86,400,000, so true. With nothing saved the default 0
     * makes the difference equal to the whole current epoch time, so false.
     */
    protected static boolean locationHasDenied() {
        long lastDeniedTime = MmkvUtils.getInstance()
                .getMmkv(MMKV_ID)
                .decodeLong(PERMISSION_DENIED_TIME, 0L);
        return (System.currentTimeMillis() - lastDeniedTime) < 24 * 60 * 60 * 1000L;
    }

    protected static void saveLocationDenied(boolean deniedForever) {
        MMKV mmkv = MmkvUtils.getInstance().getMmkv(MMKV_ID);
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, deniedForever);
    }

    /**
     * If a request is already pending, only the stored callback is replaced, so the running
     * activity reports to the newest caller and the earlier callback is dropped.
     */
    public static void requestBodySensorsPermission(BodySensorsPermissionCallback callback) {
        if (sPermissionCallback != null) {
            sPermissionCallback = callback;
            return;
        }
        if (permission == null) {
            // VERSION_CODES.Q is API level 29, matching the _29 array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permission = BODY_SENSORS_PERMISSION_29;
            } else {
                permission = BODY_SENSORS_PERMISSION;
            }
        }
        if (PermissionUtils.isGranted(permission)) {
            callback.onGranted();
        } else if (locationHasDenied()) {
            callback.onDenied();
        } else {
            sPermissionCallback = callback;
            Intent intent = new Intent(AppContextProvider.getContext(), BodySensorsCheckPermissionActivity.class);
            // NEW_TASK is required because the start uses the application context rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
        }
    }

}
