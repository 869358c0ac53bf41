/*
 * Two static maps keyed by tag hold splash state. show marks a tag as showing; dismiss marks it as
 * not showing and stores its result, replacing any earlier result for that tag.
 */
package com.syvetor.yyw.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The splash covers that are showing, by tag, and the result each was dismissed with.
 */
public final class SplashManager {
    /**
     * Entries are never removed here, so a tag that is shown again still keeps the result of its
     * last dismiss.
     */
    public static final Map<String, String> RESULTS = new HashMap<>();
    public static final Map<String, Boolean> SHOWING = new HashMap<>();

    private SplashManager() {
    }

    public static synchronized void show(String tag) {
        SHOWING.put(tag, true);
    }

    public static synchronized void dismiss(String tag, String result) {
        SHOWING.put(tag, false);
        RESULTS.put(tag, result);
    }
}
