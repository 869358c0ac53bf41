/*
 * Asks the user to apply the app's live wallpaper and reports whether it became active.
 * checkPermission stores a static callback and starts this activity. onCreate launches the
 * wallpaper request, and onActivityResult checks whether the live wallpaper is active, calls the
 * callback, then clears it.
 */
package com.syvetor.step.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseFullScreenActivity;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.wallpager.WallpaperUtils;

/**
 * 用户权限处理，外部直接调用checkPermission即可。
 */
public class WallPagerReviewCheckPermissionActivity extends BaseFullScreenActivity {
    /**
     * Derived from the class hash, so the value is the same within one process run and matches in
     * onActivityResult.
     */
    private static final int SET_LIVE_WALLPAPER_REQUEST_CODE =
            WallPagerReviewCheckPermissionActivity.class.hashCode();

    /**
     * Starts right away rather than posting through a Handler. A second call replaces the stored
     * callback.
     */
    public static void checkPermission(WallpaperCallback permissionCallback) {
        WallPagerReviewCheckPermissionActivity.permissionCallback = permissionCallback;
        Context context = AppContextProvider.getContext();
        Intent intent = new Intent(context, WallPagerReviewCheckPermissionActivity.class);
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
        // resultCode is ignored, and the outcome is whether the live wallpaper is active at this
        // point. finish() here does not clear the callback, so it can still be called afterwards.
        if (requestCode == SET_LIVE_WALLPAPER_REQUEST_CODE) {
            finish();
            if (WallpaperUtils.LiveWallpaper.isActive(AppContextProvider.getContext())) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied();
            }
            // Cleared after a single use so that a later launch cannot reach a stale caller.
            permissionCallback = null;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissionCallback == null) { // recreated after the process died: no caller waits for the answer
            finish();
            return;
        }
        WallpaperUtils.LiveWallpaper.request(this, SET_LIVE_WALLPAPER_REQUEST_CODE);
    }

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    private static WallpaperCallback permissionCallback;

    public interface WallpaperCallback {
        void onGranted();

        void onDenied();
    }
}
