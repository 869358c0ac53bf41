package com.blankj.utilcode.constant;

/** stubs/: stand-in for utilcode's PermissionConstants (called members only). */
public final class PermissionConstants {
    private PermissionConstants() {
    }

    /** The permissions of a group; this app names its permissions directly, so a name stands for itself. */
    public static String[] getPermissions(String group) {
        return group == null ? new String[0] : new String[]{group};
    }
}
