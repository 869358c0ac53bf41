/*
 * Asks for the location permission on behalf of a caller and reports the result once through the
 * shared static callback. requestLocationPermission answers at once if the permission is already
 * granted or was denied within 24 hours. Otherwise it stores the callback and launches this
 * activity in a new task. onCreate checks again, then shows the statement layout and runs the
 * request through PermissionUtils. The result saves the denial and notifies the callback, and
 * finish clears the callback so a later request starts fresh.
 */
package com.syvetor.wifi.permission;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.thread.ThreadUtils;
import com.syvetor.step.R;
import com.syvetor.vipgift.ByteStringDecoder;

import java.util.List;

public class WiFiCheckPermissionActivity extends CheckPermissionBaseActivity {


    public static void requestLocationPermission(PermissionCallback callback) {
        // A request is already in flight: the new callback replaces the stored one, so only the
        // latest caller is told the result, and no second activity is launched.
        if(sPermissionCallback != null) {
            sPermissionCallback = callback;
            return;
        }
        // Both shortcut branches call back on the caller's thread and leave sPermissionCallback
        // unchanged.
        if(PermissionUtils.isGranted(LOCATION_PERMISSION)) {
            callback.onAllowed();
            return;
        }

        if (locationHasDenied()) {
            callback.onRejected();
            return;
        }
        sPermissionCallback = callback;
        Intent intent = new Intent(AppContextProvider.getContext(), WiFiCheckPermissionActivity.class);
        // The value 1 equals PermissionRequestConstants.REQUEST_TYPE_LOCATION, the only type
        // onCreate handles.
        intent.putExtra(ByteStringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context used here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextProvider.getContext().startActivity(intent);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sPermissionCallback == null) { // recreated after the process died: no caller waits for the answer
            finish();
            return;
        }
        if (mRequestPermissionType == PermissionRequestConstants.REQUEST_TYPE_LOCATION) {
            // Rechecked here because the grant or denial state can change between the request and
            // the creation of the activity.
            if(PermissionUtils.isGranted(LOCATION_PERMISSION)) {
                sPermissionCallback.onAllowed();
                sPermissionCallback = null;
                finish();
            } else if (locationHasDenied()) {
                sPermissionCallback.onRejected();
                sPermissionCallback = null;
                finish();
            } else {
                handleLocation();
            }
        } else {
            // Any request type other than location is rejected without showing UI.
            sPermissionCallback.onRejected();
            sPermissionCallback = null;
            finish();
        }
    }

    private void handleLocation() {
        setContentView(R.layout.hh_step_wifi_location_permission_statement);
        TextView locationPermission = findViewById(R.id.permission_location);
        SpannableString spannableString = new SpannableString(ByteStringDecoder.decode(new byte[]{}, new byte[]{}));
        // Bolds the first five characters of the statement text, so the text needs at least five
        // characters.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        locationPermission.setText(spannableString);
        // The request is handed to ThreadUtils.post after the statement layout is set, rather than
        // made inline.
        ThreadUtils.post(() -> PermissionUtils.permission(LOCATION_PERMISSION)
                .callback(new PermissionUtils.FullCallback(){
                    @Override
                    public void onGranted(@NonNull List<String> permissionsGranted) {
                        sPermissionCallback.onAllowed();
                        sPermissionCallback = null;
                        finish();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                        // Both branches reject the request and save the current time, which blocks
                        // new prompts for 24 hours. The only difference is the forever flag that
                        // is stored.
                        if (permissionsDeniedForever.isEmpty()) {
                            saveLocationDenied(false);
                            sPermissionCallback.onRejected();
                            sPermissionCallback = null;
                            finish();
                        } else {
                            saveLocationDenied(true);
                            sPermissionCallback.onRejected();
                            sPermissionCallback = null;
                            finish();
                        }
                    }
                }).request());
    }


    @Override
    public void finish() {
        super.finish();
        // Clearing after super.finish covers every path that ends in finish, including
        // allowAndFinish and rejectAndFinish in the base class.
        sPermissionCallback = null;
    }

}
