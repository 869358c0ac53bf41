package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.launch.LaunchSourceHolder;

/**
 * 悬浮窗权限
 */
public class CanDrawOverlaysPermissionActivity extends BaseActivity {

    private static final int CAN_DRAW_OVERLAYS_REQUEST_CODE = CanDrawOverlaysPermissionActivity.class.hashCode();

    public static void checkPermission(PermissionCallback callback) {
        permissionCallback = callback;
        Context context = AppContextProvider.getContext();
        Intent intent = new Intent(context, CanDrawOverlaysPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAN_DRAW_OVERLAYS_REQUEST_CODE) {
            finish();
            if (permissionCallback != null) {
                if (Settings.canDrawOverlays(AppContextProvider.getContext())) {
                    permissionCallback.onGranted();
                } else {
                    permissionCallback.onDenied();
                }
            }
            permissionCallback = null;
        }
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchSourceHolder.setActive(true);
        startActivityForResult(new Intent(ByteStringDecoder.decode(new byte[]{}, new byte[]{}),
                Uri.parse(ByteStringDecoder.decode(new byte[]{}, new byte[]{}) +
                        AppContextProvider.getContext().getPackageName())),
                CAN_DRAW_OVERLAYS_REQUEST_CODE);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    private static PermissionCallback permissionCallback;
}
