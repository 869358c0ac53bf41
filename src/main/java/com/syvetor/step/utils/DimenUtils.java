/*
 * Resolves a dimension resource through the application context, rounding to whole pixels and
 * giving at least 1 for a nonzero size.
 */
package com.syvetor.step.utils;

import com.syvetor.basis.utils.AppContextProvider;

public final class DimenUtils {
    private DimenUtils() {
    }

    /** A dimension resource in whole pixels. */
    public static int toPx(int dimenRes) {
        return AppContextProvider.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
