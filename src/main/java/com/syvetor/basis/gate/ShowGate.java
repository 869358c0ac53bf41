/*
 * canShow asks the power and keyguard services on every call. The answer therefore reflects the
 * moment of asking and is never cached.
 */
package com.syvetor.basis.gate;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

import com.syvetor.basis.utils.AppContextProvider;

/**
 * Whether the app may show something now: the screen is on and not locked.
 */
public final class ShowGate {
    private static final ShowGate INSTANCE = new ShowGate();

    private ShowGate() {
    }

    public static ShowGate instance() {
        return INSTANCE;
    }

    public boolean canShow() {
        Context context = AppContextProvider.getContext();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Returns false when the screen is off, and also when it is on but locked; isInteractive
        // covers the first case, isKeyguardLocked the second.
        return power.isInteractive() && !keyguard.isKeyguardLocked();
    }
}
