/*
 * Answers from the package manager's telephony feature flag, read afresh on every call.
 */
package com.syvetor.basis.utils;

import android.content.pm.PackageManager;

/**
 * Tells whether the device can give a phone identity.
 */
public final class DeviceChecker {
    private static final DeviceChecker INSTANCE = new DeviceChecker();

    private DeviceChecker() {
    }

    public static DeviceChecker getInstance() {
        return INSTANCE;
    }

    /** True when the device has no telephony, so no phone identity can be read. */
    public boolean isRestricted() {
        // Goes through AppContextProvider, so init must have run; otherwise getContext is null and
        // this throws.
        return !AppContextProvider.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
