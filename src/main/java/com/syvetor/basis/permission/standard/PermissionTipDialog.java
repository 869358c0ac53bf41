/*
 * A dialog showing a title and description with agree and disagree buttons. Each button dismisses
 * the dialog, runs the matching callback if one was given, and then reports the click to the
 * analytics helper. showPermissionTip stores the text and callbacks in fields before calling show,
 * and initView copies the fields into the views, so the values present when it runs are what
 * appears.
 */
package com.syvetor.basis.permission.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvetor.basis.R;
import com.syvetor.basis.base.dialog.AnimationDialog2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PermissionTipDialog extends AnimationDialog2 {
    /**
     * Empty defaults give initView non-null text even if the fields were never set.
     */
    private String title = "";
    private  String description = "";
    private Runnable onAgree,onDisagree;

    public PermissionTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gz_common_dialog_permission_tip_layout;
    }

    @Override
    @SuppressLint("")
    protected void initView() {
        // Cancelling with back closes the dialog without running either callback.
        setCancelable(true);
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        ((TextView)findViewById(R.id.tv_desc)).setText(description);
        findViewById(R.id.agree).setOnClickListener(view ->{
            onAgreeClick(view);
        });
        findViewById(R.id.disagree).setOnClickListener(view ->{
            onDisagreeClick(view);
        });
    }

    /**
     * Overwrites any earlier text and callbacks; either callback may be null, and then that button
     * only dismisses.
     */
    public void showPermissionTip(String title,
                                  String description,
                                  Runnable onAgree,
                                  Runnable onDisagree) {
        this.title = title;
        this.description = description;
        this.onAgree = onAgree;
        this.onDisagree = onDisagree;
        show();
    }

    @SensorsDataInstrumented
    private void onDisagreeClick(View v) {
        // The dialog is dismissed before the callback runs, so the callback can open other screens
        // without this dialog still in front.
        dismissDialog();
        if (onDisagree != null) {
            onDisagree.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onAgreeClick(View v) {
        dismissDialog();
        if (onAgree != null) {
            onAgree.run();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
