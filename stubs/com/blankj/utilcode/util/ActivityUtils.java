package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** stubs/: stand-in for utilcode's ActivityUtils (called members only). */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static List<Activity> getActivityList() {
        return new ArrayList<>(LILi1li.ACTIVITIES);
    }

    /** The top activity, or null. */
    public static Activity ILii1lI() {
        return LILi1li.topActivity();
    }
}
