/*
 * Robolectric tests that drive PermissionTipManager through utilcode's permission activity and the
 * tip activity. They check which callback runs, which activities start and in what order, and when
 * the settings dialog appears. setUp declares the permission in the package info, builds a plain
 * host activity and drops the manager singleton; newProcess repeats that drop mid-test to show
 * that the once-a-day memory outlives the instance. askAndAnswer must follow a request that really
 * asks, because it pops the started-activity queue in order.
 */
package com.syvetor.basis.permission.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.syvetor.basis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipManagerTest {
    // the permission the code asks for: its hidden group name stands for itself
    private static final String PERMISSION = "";
    /**
     * Each callback appends its word, so tests can assert both the order and the count of callback
     * runs.
     */
    private final List<String> log = new ArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // utilcode asks only for the permissions that the manifest declares: declare the hidden one
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[]{PERMISSION};
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        newProcess();
    }

    /** A new PermissionTipManager, as after the app starts again. */
    private static void newProcess() throws Exception {
        // Sets the private static field instance to null so that the next getInstance builds a new
        // manager. Anything remembered across this call must be kept outside the instance.
        Field instance = PermissionTipManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void request(boolean safe) {
        Runnable granted = () -> log.add("granted");
        Runnable denied = () -> log.add("denied");
        // safe selects requestPermissionSafe instead of requestPermission; both use the same tip
        // text and the same logging callbacks.
        if (safe) {
            PermissionTipManager.getInstance().requestPermissionSafe(activity, "tip", granted, denied);
        } else {
            PermissionTipManager.getInstance().requestPermission(activity, "tip", granted, denied);
        }
    }

    /** Starts the permission activity, shows the tip after 500 ms and answers the platform dialog. */
    private void askAndAnswer(boolean grant) {
        // The first started activity is utilcode's transparent activity. Building it from that
        // intent makes it issue the platform request and record which permission it asked for.
        Intent ask = shadowOf(app).getNextStartedActivity();
        UtilsTransActivity asking = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        assertEquals(PERMISSION, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric records the platform request as a started activity with this action, so it
        // is the next one popped.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).peekNextStartedActivity()); // the tip waits 500 ms
        // Advancing the main looper by exactly 500 ms is what lets the delayed tip activity start.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        Intent tipIntent = shadowOf(app).getNextStartedActivity();
        GZPermissionTipActivity tip = Robolectric.buildActivity(GZPermissionTipActivity.class, tipIntent).setup().get();
        assertEquals("tip", ((TextView) tip.findViewById(R.id.text)).getText().toString());

        if (grant) {
            shadowOf(app).grantPermissions(PERMISSION);
        } else {
            // denied, but not for ever: no settings dialog after the answer
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        }
        // The answer, passed with request code 1, must end both the tip and the permission
        // activity.
        asking.onRequestPermissionsResult(1, new String[]{PERMISSION}, new int[]{grant
                ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        assertTrue(tip.isFinishing());
        assertTrue(asking.isFinishing());
    }

    /** Asked again within a day: denied at once, and the settings dialog's agree opens the details settings. */
    private void askedAgainOpensSettings(boolean safe) {
        request(safe);
        // The last entry is already denied right after the call, before the dialog is touched, so
        // the manager answered without asking the platform again.
        assertEquals("denied", log.get(log.size() - 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.agree).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The data is a package URI whose scheme-specific part is this app's package name, which
        // is how the app details settings are addressed.
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void grantedAlreadyRunsGrantedAtOnce() {
        // The permission is granted before asking, so both request paths take the shortcut:
        // granted runs at once and no activity starts.
        shadowOf(app).grantPermissions(PERMISSION);
        request(false);
        request(true);
        assertEquals(List.of("granted", "granted"), log);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void requestPermissionShowsTipAsksAndRunsGranted() {
        request(false);
        askAndAnswer(true);
        assertEquals(List.of("granted"), log);

        // The grant is taken back so that the second request skips the granted shortcut and
        // reaches the rule for being asked again within a day.
        shadowOf(app).denyPermissions(PERMISSION);
        askedAgainOpensSettings(false);
    }

    @Test
    public void requestPermissionSafeRunsDeniedAndRemembersTheDayAcrossStarts() throws Exception {
        request(true);
        askAndAnswer(false);
        assertEquals(List.of("denied"), log);

        // A fresh manager still denies at once and shows the dialog, so the day of the first ask
        // was stored outside the instance.
        newProcess();
        askedAgainOpensSettings(true);
    }
}
