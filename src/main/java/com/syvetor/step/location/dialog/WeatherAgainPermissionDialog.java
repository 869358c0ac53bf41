/*
 * Reuses the request dialog's buttons. Only the cancelable setting differs, applied after the
 * parent has made the dialog non-cancelable.
 */
package com.syvetor.step.location.dialog;

import android.app.Activity;

/**
 * Asks the user again after a denial: confirm or cancel; cancelable as the caller says.
 */
public class WeatherAgainPermissionDialog extends WeatherRequestPermissionDialog {

    public WeatherAgainPermissionDialog(Activity activity, boolean cancelable, OnDialogListener listener) {
        super(activity, listener);
        setCancelable(cancelable);
    }
}
