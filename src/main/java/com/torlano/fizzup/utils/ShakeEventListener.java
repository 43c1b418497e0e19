/*
 * Counts accelerometer readings whose total force reaches 2.5 g. When three such readings fall
 * within one second of the first, it calls the listener and starts counting again. setListener is
 * the same as setOnShakeListener.
 */
package com.torlano.fizzup.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports a shake: several strong moves in a short time.
 */
public class ShakeEventListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    private static final float SHAKE_THRESHOLD = 2.5f; // in g
    private static final int MIN_MOVES = 3;
    private static final long SHAKE_WINDOW_MS = 1000;

    private OnShakeListener listener;
    private int moves;
    private long firstMoveTime;

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void setListener(OnShakeListener listener) {
        setOnShakeListener(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The vector length is divided by gravity, so a device at rest reads about 1 g whatever
        // its orientation.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (gForce < SHAKE_THRESHOLD) return;
        long now = System.currentTimeMillis();
        // A strong reading starts a new series when none is counting or more than 1000 ms have
        // passed since the series began. For example, readings at 0, 400 and 900 ms make a shake,
        // but one at 1200 ms after a start at 0 begins a new count.
        if (moves == 0 || now - firstMoveTime > SHAKE_WINDOW_MS) {
            moves = 0;
            firstMoveTime = now;
        }
        if (++moves >= MIN_MOVES) {
            // The count is reset first, so the next shake needs three new strong readings.
            moves = 0;
            if (listener != null) listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
