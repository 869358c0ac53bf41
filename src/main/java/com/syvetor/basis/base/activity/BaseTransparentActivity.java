/*
 * Sets the subclass's layout before calling initView, so the views already exist when initView
 * looks them up.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;

/**
 * Base of the app's transparent pages: shows {@link #layoutResID()} unless it is 0, then {@link #initView()}.
 */
public abstract class BaseTransparentActivity extends BaseActivity {

    protected abstract int layoutResID();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called twice here, so it must return the same id each time.
        if (layoutResID() != 0) {
            setContentView(layoutResID());
        }
        initView();
    }
}
