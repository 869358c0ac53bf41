/*
 * Delegates to MmkvUtils, which uses the name unchanged as the MMKV id, so both classes reach the
 * same data for the same name.
 */
package com.syvetor.basis.utils;

import com.tencent.mmkv.MMKV;

/**
 * Hands out persisted preference stores by name.
 */
public final class PrefsProvider {
    private static final PrefsProvider INSTANCE = new PrefsProvider();

    private PrefsProvider() {
    }

    public static PrefsProvider getInstance() {
        return INSTANCE;
    }

    public MMKV getPrefs(String name) {
        return MmkvUtils.getInstance().getMmkv(name);
    }
}
