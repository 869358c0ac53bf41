/*
 * An alert dialog with OK and Cancel buttons that call the listener's onConfirm and onCancel. The
 * lambdas call the listener directly, so it must not be null.
 */
package com.syvetor.step.location.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asks the user to go on with a permission request: confirm or cancel.
 */
public class WeatherRequestPermissionDialog extends AlertDialog {

    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    public WeatherRequestPermissionDialog(Activity activity, OnDialogListener listener) {
        super(activity);
        // Back presses and outside taps cannot close it, so the user has to pick a button.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, activity.getText(android.R.string.ok), (dialog, which) -> listener.onConfirm());
        setButton(BUTTON_NEGATIVE, activity.getText(android.R.string.cancel), (dialog, which) -> listener.onCancel());
    }
}
