/*
 * Detects shakes from accelerometer events by keeping a decaying sum of changes in acceleration
 * magnitude, and calls the registered listener when that sum exceeds 15.
 */
package com.lannedor.budget.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {

    private float accel = 0.0f;
    /**
     * Both start at standard gravity, so the first event at rest produces a change near zero.
     */
    private float accelCurrent = 9.80665f;
    private float accelLast = 9.80665f;
    private OnShakeListener listener;

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent se) {

        float x = se.values[0];
        float y = se.values[1];
        float z = se.values[2];
        accelLast = accelCurrent;
        accelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
        float delta = accelCurrent - accelLast;
        // Each event keeps 90% of the previous value and adds the new change. For example, a jump
        // from 9.8 to 30 gives about 20, which fires.
        accel = accel * 0.9f + delta;

        if (accel > 15) {

            Log.i("mbank", "mAccel:" + accel);
            Log.i("mbank", "mAccelCurrent:" + accelCurrent);
            Log.i("mbank", "mAccelLast:" + accelLast);

            listener.onShake();
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
