/*
 * Wraps one private preference file. Getters read it directly, while put calls go into a single
 * editor that is created lazily and kept until commit or apply writes it. Each getInstance returns
 * a new wrapper with its own editor, so a value put on one instance stays invisible to every
 * reader until that instance commits or applies.
 */
package com.syvetor.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences: reads at once, writes on commit() or apply().
 */
public final class KeyValueStore {
    private static final String NAME = "key_value_store";
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private KeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static KeyValueStore getInstance(Context context) {
        return new KeyValueStore(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public boolean commit() {
        // Returns true when nothing was staged; otherwise returns the editor's result. The editor
        // is kept afterwards, so later puts go into it again.
        return editor == null || editor.commit();
    }

    public void apply() {
        if (editor != null) {
            editor.apply();
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
