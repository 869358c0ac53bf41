/*
 * Checks that DetectListAdapter runs detect items strictly one after another and calls its finish
 * callback exactly once. It also checks that SignalPlusSuccessDialog closes on confirm. The
 * adapter test steps the main looper one task at a time. After each step it asserts that the DONE
 * items always form a prefix of the list.
 */
package com.syvetor.wifi.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.step.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WifiReviewTest {
    /**
     * A plain activity that hosts the list or the dialog; a new one is built for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void detectItemsRunOneAfterAnotherAndEndDone() {
        AtomicInteger finished = new AtomicInteger();
        // The callback counts its calls, so a second call after completion would show up.
        DetectListAdapter adapter = new DetectListAdapter(activity, false, finished::incrementAndGet);
        List<DetectItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DetectItem item = new DetectItem("item " + i, DetectItem.DetectStatus.WAITING);
            item.processing = true;
            items.add(item);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Attaching the list to the activity's window lets it lay out and bind its rows.
        activity.setContentView(list);
        long start = SystemClock.uptimeMillis();
        adapter.setData(items);
        // The 10000-task bound stops a stalled adapter from hanging the run. runOneTask moves the
        // clock to each delayed task, so the timed spins elapse without real waiting.
        for (int task = 0; task < 10000 && finished.get() == 0; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            boolean waiting = false; // the items that are DONE come first: each runs after the one before
            for (DetectItem item : items) {
                boolean done = item.getStatus() == DetectItem.DetectStatus.DONE;
                // For example, the statuses DONE, WAITING, DONE set waiting at the second item and
                // fail here at the third.
                assertFalse(waiting && done);
                waiting |= !done;
            }
        }
        assertEquals(1, finished.get());
        assertFalse(items.stream().anyMatch(item -> item.getStatus() != DetectItem.DetectStatus.DONE));
        // Three items, each spinning three times for 500 ms, need at least 3 x 1500 = 4500 ms of
        // looper time.
        assertTrue(SystemClock.uptimeMillis() - start >= 3 * 1500); // each spins 3 times 500 ms
        shadowOf(Looper.getMainLooper()).idle();
        // Running everything still queued must not call the finish callback a second time.
        assertEquals(1, finished.get());
    }

    @Test
    public void signalPlusSuccessDialogShowsAndConfirmDismisses() {
        // Shows the dialog over the shared activity; ShadowDialog then gives access to it.
        SignalPlusSuccessDialog.showAdvance(activity, 12);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
