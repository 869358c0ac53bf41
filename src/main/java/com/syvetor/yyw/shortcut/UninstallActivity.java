package com.syvetor.yyw.shortcut;

import android.app.Activity;

/**
 * The uninstall page the shortcuts open; its content is not part of this app.
 */
public class UninstallActivity extends Activity {
    /** Extra: how the page was entered. */
    public static final String UNINSTALL_ENTER_TYPE = "uninstall_enter_type";
}
