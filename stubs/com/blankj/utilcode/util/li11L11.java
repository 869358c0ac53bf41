package com.blankj.utilcode.util;

import android.widget.Toast;

/** stubs/: stand-in for utilcode's toast helper under its obfuscated name (called members only). */
public final class li11L11 {
    private li11L11() {
    }

    /** A short toast. */
    public static void iiii1lLiL1Ll(CharSequence text) {
        ThreadUtils.IlL11LlLlL(() -> Toast.makeText(LILi1li.llLI1(), text, Toast.LENGTH_SHORT).show());
    }
}
