package com.tencent.qmethod.pandoraex.monitor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Entry points to the motion sensors.
 */
public class SensorMonitor {

    public static Sensor getDefaultSensor(SensorManager manager, int type) {
        return manager.getDefaultSensor(type);
    }

    public static boolean registerListener(SensorManager manager, SensorEventListener listener, Sensor sensor,
            int samplingPeriodUs) {
        return manager.registerListener(listener, sensor, samplingPeriodUs);
    }
}
