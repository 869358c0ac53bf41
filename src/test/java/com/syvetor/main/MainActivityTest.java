/*
 * Robolectric tests of MainActivity's step display, with a step counter sensor added to the shadow
 * SensorManager before each test so the activity can listen to it. The first test checks that a
 * fresh install shows zero steps, day 1 and a preview view, then draws the window into a PNG and
 * prints the texts. The second seeds the key_value_store preferences and feeds counter events,
 * tracing today's steps and the totals across a day change, a sensor reset and an activity
 * restart.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.step.R;
import com.syvetor.wallpager.ReviewSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The app's start; also the README's start command: prints the screen's texts, saves target/main-activity.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private SensorManager sensorManager;

    @Before
    public void addStepCounter() {
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Without this, the shadow SensorManager has no step counter and getDefaultSensor returns
        // null.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
    }

    /**
     * Sends one event to every registered listener; its single value is the cumulative counter, as
     * the real sensor reports it.
     */
    private void step(float counter) {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, new float[]{counter}).build());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsStepsTotalsAndWallpaperPreview() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals("0", text(activity, R.id.tv_step));
        assertEquals("0", text(activity, R.id.total_step));
        // On a fresh install, today counts as the first day of use.
        assertEquals("1", text(activity, R.id.total_day));
        ViewGroup preview = activity.findViewById(R.id.fl_container);
        assertTrue(preview.getChildAt(0) instanceof ReviewSurfaceView);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size; native graphics mode makes draw produce
        // real pixels for the PNG.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory; the target folder must already exist, or
        // FileOutputStream throws.
        File png = new File("target/main-activity.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("today's steps: " + text(activity, R.id.tv_step)
                + ", total steps: " + text(activity, R.id.total_step)
                + ", days of use: " + text(activity, R.id.total_day)
                + ", screenshot: " + png.getAbsolutePath());
        controller.destroy();
    }

    @Test
    public void stepCounterEventsUpdateTodayAndTotals() {
        long now = System.currentTimeMillis();
        // Local day number: now is shifted by the zone's offset at that instant, then converted to
        // whole days since the epoch. The seeds below are relative to this day.
        long today = TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
        // Seeds: a counter baseline of 1000, 30 steps recorded for yesterday, 100 total steps and
        // a first day three days ago. commit writes them synchronously before the activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("key_value_store", 0).edit()
                .putLong("step_baseline", 1000).putLong("step_today", 30).putLong("step_today_day", today - 1)
                .putLong("step_total", 100).putLong("step_first_day", today - 3).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("0", text(activity, R.id.tv_step)); // yesterday's steps are not today's
        assertEquals("100", text(activity, R.id.total_step));
        // Days of use count both ends: today minus the first day is 3, plus one gives 4.
        assertEquals("4", text(activity, R.id.total_day));

        // 1040 minus the stored baseline of 1000 gives 40 steps for today.
        step(1040);
        assertEquals("40", text(activity, R.id.tv_step));
        step(5); // the sensor restarts from 0 after a reboot
        // A counter below the baseline is taken as counting from zero and added to today's steps:
        // 40 plus 5 gives 45.
        assertEquals("45", text(activity, R.id.tv_step));
        controller.destroy();

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After a restart, today's 45 is restored, and the total shows the seeded 100 plus today's
        // 45, which is 145.
        assertEquals("45", text(activity, R.id.tv_step));
        assertEquals("145", text(activity, R.id.total_step));
    }
}
