/*
 * onCreate sets the subclass's layout and then calls initView, so views can be found there.
 * dismissDialog closes the dialog only while it is showing.
 */
package com.syvetor.basis.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * A dialog that shows its subclass's layout and then lets it find its views in {@link #initView()}.
 */
public abstract class AnimationDialog2 extends Dialog {

    public AnimationDialog2(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    public void dismissDialog() {
        // Calling it on a dialog that is already closed does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
