package com.syvetor.yyw.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.syvetor.basis.config.ConfigManager;
import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.thread.ThreadUtils;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.vipgift.ByteStringDecoder;
import com.syvetor.yyw.core.SplashManager;
import com.syvetor.yyw.manger.YYWStartFlowManager;
import com.syvetor.yyw.wallpager.LiveWallpaperHelper;

/**
 * 请求壁纸权限的Activity
 */
public class WallPagerCheckPermissionActivity extends BaseActivity {

    private static final int STORAGE_REQUEST_CODE_PERMISSION = 2;
    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE = WallPagerCheckPermissionActivity.class.hashCode();
    //是否需要外存储权限
    private static boolean needStoragePermission;

    private static Handler mainHandle = new Handler(Looper.getMainLooper());
    private static Runnable startActivityFailRunnable = null;
    private static final long START_ACTIVITY_MAX_TIME = 5000;

    /**
     * 检测壁纸权限
     *
     * @param needStoragePermission 是否检查外存储权限
     * @param callback              回调
     */
    public static void checkPermission(boolean needStoragePermission, WallpaperPermissionCallback callback) {
        WallPagerCheckPermissionActivity.needStoragePermission = needStoragePermission;
        permissionCallback = callback;
        Context context = AppContextProvider.getContext();
        Intent intent = new Intent(context, WallPagerCheckPermissionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 按配置延迟触发启动流程
     */
    private void startDragBackShowADelay() {
        if (ConfigManager.getInstance().isDragBackShowEnabled()) {
            ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            String message = ByteStringDecoder.decode(new byte[]{}, new byte[]{}) + ConfigManager.getInstance().getDragBackShowDelay() / 1000L
                    + ByteStringDecoder.decode(new byte[]{}, new byte[]{});
            mainHandle.postDelayed(() -> {
                YYWStartFlowManager.Companion.getInstance().startDragBackShow();
            }, ConfigManager.getInstance().getDragBackShowDelay());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        mainHandle.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            YYWStartFlowManager.Companion.getInstance().setFlowEnabled(false);
            if (permissionCallback != null) {
                permissionCallback.onResultReceived();
            }
            finish();
            if (permissionCallback != null) {
                if (LiveWallpaperHelper.Companion.isLiveWallpaperSet(AppContextProvider.getContext())) {
                    permissionCallback.onGranted();
                } else {
                    permissionCallback.onDenied();
                }
                permissionCallback = null;
            }
        }
    }


    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (startActivityFailRunnable != null) {
            mainHandle.removeCallbacksAndMessages(startActivityFailRunnable);
            startActivityFailRunnable = null;
        }
        LiveWallpaperHelper.Companion.setLiveWallpaper(this, SET_LIVE_WALLPAPER_REQUEST_CODE, () -> {
            if (permissionCallback != null) {
                permissionCallback.onWallpaperFailed();
            }
        }, () -> {
            if (permissionCallback != null) {
                permissionCallback.onFlowReady();
            }
            if (needStoragePermission) {
                ThreadUtils.postDelayed(() -> {
                    SplashManager.show(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
                    //请求外存储权限
                    ActivityCompat.requestPermissions(this, new String[]{}, STORAGE_REQUEST_CODE_PERMISSION);
                }, 200);
            }
            startDragBackShowADelay();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_CODE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SplashManager.dismiss(ByteStringDecoder.decode(new byte[]{}, new byte[]{}),
                        ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                SplashManager.dismiss(ByteStringDecoder.decode(new byte[]{}, new byte[]{}),
                        ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permissionCallback != null) {
            permissionCallback.onResumed();
        }
    }

    public interface WallpaperPermissionCallback {
        void onGranted();

        void onDenied();

        void onResumed();

        void onFlowReady();

        void onResultReceived();

        void onWallpaperFailed();
    }

    private static WallpaperPermissionCallback permissionCallback;
}
