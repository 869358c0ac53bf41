/*
 * getUserId always returns null, so every caller sees no signed-in user and must handle that case.
 */
package com.syvetor.basis.utils;

/**
 * Sign-in stand-in: no sign-in service is reached and no one is signed in.
 */
public final class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's id; null: no one is signed in. */
    public String getUserId() {
        return null;
    }
}
