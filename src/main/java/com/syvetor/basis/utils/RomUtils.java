/*
 * Compares the device maker string with vivo, ignoring case.
 */
package com.syvetor.basis.utils;

import android.os.Build;

public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
