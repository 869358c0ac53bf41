/*
 * Base for the permission activities, which passes a request type in through the launching intent
 * and reports the outcome to one static callback. Denials are stored in an MMKV instance as a time
 * and a forever flag. locationHasDenied reads that time to hold back new requests for 24 hours.
 * allowAndFinish and rejectAndFinish notify the callback before closing, and finish closes without
 * a transition animation.
 */
package com.syvetor.wifi.permission;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.syvetor.basis.base.activity.BaseActivity;
import com.syvetor.basis.utils.MmkvUtils;
import com.syvetor.vipgift.ByteStringDecoder;
import com.tencent.mmkv.MMKV;

public abstract class CheckPermissionBaseActivity extends BaseActivity {
    private static final String MMKV_ID = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    protected static final String REQUEST_PERMISSION_TYPE = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_TIME = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PERMISSION_DENIED_FOREVER = ByteStringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Permission names used both for the granted check and for the request in the subclass.
     */
    public static final String[] LOCATION_PERMISSION = {};
    /**
     * Read from the launching intent in onCreate and defaulting to 0, which matches no
     * PermissionRequestConstants value.
     */
    protected int mRequestPermissionType;

    /**
     * Static so the caller's callback set before startActivity is still there when the activity
     * instance is created; null means no request is pending.
     */
    protected static PermissionCallback sPermissionCallback;

    @Override
    protected boolean isNeedTranslateBar() {
        return false;
    }

    public interface PermissionCallback {
        void onAllowed();
        void onRejected();
    }

    public interface PermissionRequestConstants {
        int REQUEST_TYPE_LOCATION = 1;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestPermissionType = getIntent().getIntExtra(REQUEST_PERMISSION_TYPE, 0);
    }


    // True if the location permission was denied within the last 24 hours
    protected static boolean locationHasDenied() {
        // A missing entry reads as 0, so the difference is huge and the result is false. Denied at
        // time T and checked at T plus 23 hours gives 82,800,000 < 86,400,000, so the result is
        // true.
        long time = MmkvUtils.getInstance().getMmkv(MMKV_ID).decodeLong(PERMISSION_DENIED_TIME, 0L);
        return System.currentTimeMillis() - time < 24 * 60 * 60 * 1000L;
    }

    protected static void saveLocationDenied(boolean foreverDenied) {
        MMKV mmkv = MmkvUtils.getInstance().getMmkv(MMKV_ID);
        // Both the time and the forever flag are rewritten on each denial, so only the latest
        // denial counts.
        mmkv.encode(PERMISSION_DENIED_TIME, System.currentTimeMillis());
        mmkv.encode(PERMISSION_DENIED_FOREVER, foreverDenied);
    }
    /**
     * When this is a WiFiCheckPermissionActivity, its finish override then clears the static
     * callback after it has been notified.
     */
    public void allowAndFinish() {
        if (sPermissionCallback != null) {
            sPermissionCallback.onAllowed();
        }
        finish();
    }

    public void rejectAndFinish() {
        if (sPermissionCallback != null) {
            sPermissionCallback.onRejected();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0);
    }

}
