package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * stubs/: stand-in for utilcode's PermissionUtils (called members only). request() asks the platform
 * through {@link PermissionActivity}, a transparent activity of its own, and answers from the result.
 */
public final class PermissionUtils {
    private static PermissionUtils sCurrent;

    private final List<String> permissions;
    private OnRationaleListener rationaleListener;
    private FullCallback callback;
    private ThemeCallback themeCallback;

    private PermissionUtils(String... permissions) {
        this.permissions = permissions == null ? new ArrayList<>() : Arrays.asList(permissions);
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        if (permissions == null) {
            return true;
        }
        Context context = LILi1li.llLI1();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void launchAppDetailsSettings() {
        Context context = LILi1li.llLI1();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        rationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionUtils theme(ThemeCallback callback) {
        themeCallback = callback;
        return this;
    }

    public void request() {
        if (isGranted(permissions.toArray(new String[0]))) {
            if (callback != null) {
                callback.onGranted(new ArrayList<>(permissions));
            }
            return;
        }
        sCurrent = this;
        Context context = LILi1li.llLI1();
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void onResult(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        activity.finish();
        if (callback == null) {
            return;
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(deniedForever, denied);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface OnRationaleListener {
        void rationale(Activity activity, ShouldRequest shouldRequest);
    }

    public interface ShouldRequest {
        void again(boolean again);
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    /** Transparent activity that shows the platform's permission dialog. */
    public static class PermissionActivity extends Activity {
        private static final int REQUEST_CODE = 1;
        private PermissionUtils request;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            request = sCurrent;
            sCurrent = null;
            if (request != null && request.themeCallback != null) {
                request.themeCallback.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            if (request == null) {
                finish();
                return;
            }
            boolean rationale = false;
            for (String permission : request.permissions) {
                rationale |= shouldShowRequestPermissionRationale(permission);
            }
            if (rationale && request.rationaleListener != null) {
                request.rationaleListener.rationale(this, again -> {
                    if (again) {
                        ask();
                    } else {
                        request.onResult(this);
                    }
                });
            } else {
                ask();
            }
        }

        private void ask() {
            requestPermissions(request.permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_CODE && request != null) {
                request.onResult(this);
            }
        }
    }
}
