/*
 * Detects shakes from accelerometer events through one shared listener instance whose state lives
 * in static fields. start registers it at game rate. onSensorChanged samples at most every 100 ms
 * and counts spikes in the combined axis change. On a qualifying burst it either triggers debug
 * registration or, outside debug mode, unregisters itself.
 */
package com.cyveria.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * A class to detect shake events using the accelerometer
 *
 */
final class ShakeDetector implements SensorEventListener {

    /**
     * Static variable to check if ShakeDetector is active
     */
    private static boolean active = false;
    /**
     * Instance of ShakeDetector
     */
    private static ShakeDetector instance = new ShakeDetector();
    /**
     * SensorManager for registering a listener
     */
    private static SensorManager sensorManager;
    /**
     * Context
     */
    private static Context context;
    /**
     * Variables for recording last values of the sensor event
     */
    private static float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
    /**
     * Spikes in the current burst; reset when more than 500 ms pass since the last spike.
     */
    private static int shakeCount = 0;
    /**
     * Millisecond timestamps that start at zero, so the first event always passes the sampling
     * check.
     */
    private static long lastSpikeTime, lastSampleTime, lastShakeTime;


    /**
     * Method to register a listener with a sensor manager
     *
     * @param context the context used to obtain the sensor service
     */
    protected static void start(final Context context) {
        // Any failure, including a null context, is swallowed and leaves active unchanged.
        try {
            ShakeDetector.context = context;
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                boolean registered = sensorManager.registerListener(instance, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
                // When registration fails the listener is removed again and active is not set.
                if (!registered && sensorManager != null) {
                    sensorManager.unregisterListener(instance);
                } else {
                    active = true;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Method to return the value of variable active.
     *
     * @return whether the listener is registered
     */
    public static boolean isActive() {
        return active;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        try {
            final int SPIKE_TIMEOUT = 500;
            final int MIN_SHAKE_INTERVAL = 1000;
            final int SAMPLE_INTERVAL = 100;
            final int THRESHOLD_RATE = 800;
            final int MIN_PEAKS = 5;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long now = System.currentTimeMillis();
                if (now - lastSpikeTime > SPIKE_TIMEOUT) {
                    shakeCount = 0;
                }
                long timeDiff = now - lastSampleTime;
                float shakeRate = 0;
                if (timeDiff > SAMPLE_INTERVAL) {
                    timeDiff = now - lastSampleTime;
                    // Rate is the absolute change in the sum of the three axes per millisecond,
                    // times 10000. For example, a change of 10 over 120 ms gives about 833, above
                    // 800, so it counts as a spike. The first sample compares against the initial
                    // -1 values.
                    shakeRate = (Math.abs(event.values[0] + event.values[1] + event.values[2] - lastX - lastY - lastZ) / timeDiff) * 10000;
                    if (shakeRate > THRESHOLD_RATE) {
                        shakeCount++;
                        // A shake needs five spikes, each within 500 ms of the previous one, and
                        // more than 1000 ms since the last shake.
                        if (shakeCount >= MIN_PEAKS && now - lastShakeTime > MIN_SHAKE_INTERVAL) {
                            lastShakeTime = now;
                            shakeCount = 0;
                            if (AppUtils.debugMode)
                                SdkManager.registerDebug();
                            else {
                                // Outside debug mode the first shake stops detection until start
                                // is called again.
                                try {
                                    if (sensorManager != null) {
                                        sensorManager.unregisterListener(instance);
                                        sensorManager = null;
                                        active = false;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        lastSpikeTime = now;
                    }
                    // The baseline moves only on samples that pass the interval, so shorter gaps
                    // are measured against an older reading.
                    lastSampleTime = now;
                    lastX = event.values[0];
                    lastY = event.values[1];
                    lastZ = event.values[2];
                }
            }
        } catch (Exception e) {
        }
    }
}
