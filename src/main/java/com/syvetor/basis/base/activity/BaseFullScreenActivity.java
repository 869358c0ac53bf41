/*
 * Adds the full-screen flag after BaseActivity's onCreate has run, so these pages also get the
 * translucent status bar unless they opt out.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the app's full-screen pages.
 */
public class BaseFullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
