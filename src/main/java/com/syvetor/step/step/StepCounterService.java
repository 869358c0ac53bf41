/*
 * Turns the step-counter sensor's running count into increments and keeps daily and total counts
 * in KeyValueStore across restarts. The sensor is registered when a listener is added and
 * unregistered once the last one is removed. Each reading updates the stored baseline, today's
 * count with its day number, and the total, then notifies every listener. requestStepData reads
 * the total and the number of days since the first recorded day.
 */
package com.syvetor.step.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.syvetor.basis.callback.ValueCallback;
import com.syvetor.basis.utils.AppContextProvider;
import com.syvetor.basis.utils.KeyValueStore;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Counts the user's steps from the step-counter sensor. The sensor gives steps since boot; the
 * last reading is kept as the baseline, so each new reading adds its difference to today's and
 * to the total steps. Today's steps start again at 0 on a new day, the total never does.
 */
public class StepCounterService implements SensorEventListener {
    public static final Companion Companion = new Companion();
    private static final StepCounterService INSTANCE = new StepCounterService();

    private static final String KEY_BASELINE = "step_baseline";
    private static final String KEY_TODAY = "step_today";
    private static final String KEY_TODAY_DAY = "step_today_day";
    private static final String KEY_TOTAL = "step_total";
    private static final String KEY_FIRST_DAY = "step_first_day";

    /**
     * Copy-on-write, so onSensorChanged can loop over it while listeners are being added or
     * removed.
     */
    private final List<OnStepCounterListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only after a successful registration and cleared on unregistering; null means not
     * registered.
     */
    private SensorManager sensorManager;

    private StepCounterService() {
    }

    public static final class Companion {
        public StepCounterService getInstance() {
            return INSTANCE;
        }
    }

    public interface OnStepCounterListener {
        void onStepChanged(long steps);
    }

    public void addOnStepCounterListener(OnStepCounterListener listener) {
        listeners.add(listener);
        SensorManager manager = (SensorManager) AppContextProvider.getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // Registers only when not already registered with this manager. If the device has no step
        // counter or registration fails, sensorManager stays null and the next add tries again.
        if (manager != sensorManager) {
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor != null && manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
                sensorManager = manager;
            }
        }
        // A new listener gets today's stored count at once, even without a sensor; on a new day
        // before any reading this is 0.
        listener.onStepChanged(getTodaySteps(store()));
    }

    public void removeOnStepCounterListener(OnStepCounterListener listener) {
        listeners.remove(listener);
        // A listener added twice sits in the list twice, and one remove takes out only one copy.
        if (listeners.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    public void requestStepData(ValueCallback<StepServiceData> callback) {
        KeyValueStore store = store();
        long today = today();
        // An unset first day reads as today and is stored now; a stored value equal to today is
        // written again unchanged.
        long firstDay = store.getLong(KEY_FIRST_DAY, today);
        if (firstDay == today) {
            store.putLong(KEY_FIRST_DAY, today);
            store.commit();
        }
        // Days count inclusively: with first day 19000 and today 19002, the result is 3.
        callback.onResult(new StepServiceData(store.getLong(KEY_TOTAL, 0), (int) (today - firstDay) + 1));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is a float count since boot; the cast drops any fraction.
        long counter = (long) event.values[0];
        KeyValueStore store = store();
        // -1 means no reading has been stored yet.
        long baseline = store.getLong(KEY_BASELINE, -1);
        // after a reboot the sensor starts again from 0
        long added = baseline < 0 ? 0 : counter >= baseline ? counter - baseline : counter;
        // getTodaySteps drops a count stored on an earlier day, so the first reading of a new day
        // starts from 0 plus its increment.
        long todaySteps = getTodaySteps(store) + added;
        long today = today();
        // All four values go into one editor and one commit, so the baseline and the counts are
        // saved together.
        store.putLong(KEY_BASELINE, counter);
        store.putLong(KEY_TODAY, todaySteps);
        store.putLong(KEY_TODAY_DAY, today);
        store.putLong(KEY_TOTAL, store.getLong(KEY_TOTAL, 0) + added);
        store.commit();
        // Runs after the commit, so a listener that reads the store sees the new values.
        for (OnStepCounterListener listener : listeners) {
            listener.onStepChanged(todaySteps);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Returns today's stored count only if it was stored on today's day number; otherwise 0,
     * leaving the old value in place.
     */
    private static long getTodaySteps(KeyValueStore store) {
        return store.getLong(KEY_TODAY_DAY, -1) == today() ? store.getLong(KEY_TODAY, 0) : 0;
    }

    /** Days since the epoch in local time. */
    private static long today() {
        // Adds the zone and daylight offsets before dividing, so the day changes at local
        // midnight; with UTC+8, 20:00 UTC on day N is already day N+1.
        Calendar calendar = Calendar.getInstance();
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() + offset);
    }

    private static KeyValueStore store() {
        // Returns a new wrapper on each call, so edits from separate calls never share an editor.
        return KeyValueStore.getInstance(AppContextProvider.getContext());
    }
}
