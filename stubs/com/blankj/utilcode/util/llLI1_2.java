package com.blankj.utilcode.util;

/** stubs/: stand-in for a utilcode app helper under its obfuscated name (called members only). */
public final class llLI1_2 {
    private llLI1_2() {
    }

    /** The app's own package name. */
    public static String I1I1li1i1() {
        return AppUtils.I1I1li1i1();
    }
}
