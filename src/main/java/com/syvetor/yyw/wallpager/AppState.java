/*
 * A singleton whose isLockScreen asks KeyguardManager on every call whether the keyguard is
 * locked, so the answer is never cached.
 */
package com.syvetor.yyw.wallpager;

import android.app.KeyguardManager;
import android.content.Context;

import com.syvetor.basis.utils.AppContextProvider;

public final class AppState {
    private static final AppState INSTANCE = new AppState();

    private AppState() {
    }

    public static AppState instance() {
        return INSTANCE;
    }

    public boolean isLockScreen() {
        KeyguardManager keyguard = (KeyguardManager) AppContextProvider.getContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard.isKeyguardLocked();
    }
}
