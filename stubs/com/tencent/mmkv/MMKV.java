package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * stubs/: stand-in for MMKV (a native library that cannot load on the JVM). Each id is one
 * SharedPreferences file; called members only.
 */
public final class MMKV {
    private static Context sContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        // Returns the files directory itself, whereas MMKV returns an mmkv folder inside it.
        return sContext.getFilesDir().getAbsolutePath();
    }

    public static MMKV mmkvWithID(String id) {
        // Before initialize this fails with NullPointerException; MMKV throws
        // IllegalStateException instead.
        return new MMKV(sContext.getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return decodeLong(key, defaultValue);
    }

    public boolean encode(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }
}
