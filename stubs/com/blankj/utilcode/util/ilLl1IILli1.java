package com.blankj.utilcode.util;

import android.app.Activity;
import android.view.WindowManager;

/** stubs/: stand-in for utilcode's screen helpers under their obfuscated name (called members only). */
public final class ilLl1IILli1 {
    private ilLl1IILli1() {
    }

    /** Screen width in px. */
    public static int i11lillillI1() {
        return LILi1li.llLI1().getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in px. */
    public static int I11llIii() {
        return LILi1li.llLI1().getResources().getDisplayMetrics().heightPixels;
    }

    /** The permission activity's theme: full screen. */
    public static void lLlLI1LLl(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
