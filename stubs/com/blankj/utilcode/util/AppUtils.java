package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/** stubs/: stand-in for utilcode's AppUtils (called members only). */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            LILi1li.llLI1().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's own package name. */
    public static String I1I1li1i1() {
        return LILi1li.llLI1().getPackageName();
    }
}
