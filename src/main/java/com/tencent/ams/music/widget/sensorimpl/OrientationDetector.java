/*
 * Reports an angle from 0 to 360 degrees through callDegreeChanged, derived from the orientation
 * sensor's pitch and roll. Each event maps values[1] to x and values[2] to y and drops nearly flat
 * and ambiguous X-tilt readings. It then corrects the sign of a small x using the previous event
 * and converts by quadrant. Sensors are looked up lazily while the app is in the foreground, and
 * register and unregister attach and detach this listener.
 */
package com.tencent.ams.music.widget.sensorimpl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.tencent.ams.music.widget.IDegreeDetector;
import com.tencent.ams.music.widget.ShakeScrollConfig;
import com.tencent.qmethod.pandoraex.monitor.SensorMonitor;

/**
 *  基于OrientationSensor的实现。
 */
public class OrientationDetector extends IDegreeDetector implements SensorEventListener {

    private static final String TAG3 = "OrientationDetector";
    private volatile SensorManager sensorManager;
    private volatile Sensor orientationSensor;

    /**
     * Starts true and nothing here turns it off, so the X-tilt filter and the sign correction
     * below are active.
     */
    private boolean enableMinXProtect = true;
    private Context context;

    public OrientationDetector(Context context,
            OnDegreeChangedListener listener, boolean isHuaWeiFolderDevice) {
        super(context, listener);
        this.context = context;
        initSensors();
    }

    /**
     * Fills only fields that are still null, and only while the app is in the foreground, so a
     * later register can complete the lookup.
     */
    private void initSensors() {
        try {
            if(ShakeScrollConfig.isAppOnForeground()){
                if (sensorManager == null) {
                    sensorManager = (SensorManager) context.getApplicationContext()
                            .getSystemService(Context.SENSOR_SERVICE);
                }
                if (orientationSensor == null) {
                    orientationSensor = SensorMonitor.getDefaultSensor(sensorManager, Sensor.TYPE_ORIENTATION);
                    this.enableMinXProtect = enableMinXProtect;
                    Log.i(TAG3, "enableOrientationMinXProtect:" + enableMinXProtect);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG3, "init error. "+e.getMessage());
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        sensorManager = null;
        orientationSensor = null;
        context = null;
    }

    /**
     * x after sign correction from the previous accepted event; -1000 means there is none yet. It
     * is not updated when an event is dropped.
     */
    float lastX = -1000f;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        final float z = sensorEvent.values[0];
        float x = sensorEvent.values[1];
        final float y = sensorEvent.values[2];
        Log.i(TAG3, "x:" + x + ",y:" + y + ",z:" + z);
        /**
         * 水平放置手机时，orientation会有一些变化，角度不好处理，此时不转动。
         */
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            return;
        }
        /**
         * 监听orientationSensor时，无法分辨绕x轴旋转的情况，会把绕x轴的旋转视为绕Z轴的旋转。
         * 通过过滤y和x都比较小的情况来规避该问题。
         */
        // Detect ambiguity when rotating around x-axis.
        if (enableMinXProtect ) {
            // For example, y = 5 with x = 30 is dropped, while y = 5 with x = 60 is kept.
            if (Math.abs(y) < 10 && Math.abs(x) < 50) {
                return;
            }
            // x过小时，按前一个值的符号修正
            if (lastX != -1000f) {
                // 值太小
                if (Math.abs(x) < 10) {
                    // Keeps a small x on the same side as before, so the quadrant chosen by
                    // computeDegree does not flip while x hovers near zero. For example, lastX =
                    // 12 and x = -3 gives x = 3.
                    if (lastX > 0) {
                        x = Math.abs(x);
                    } else {
                        x = -Math.abs(x);
                    }
                }
            }
        }
        lastX = x;
        // The cast truncates toward zero, so 200.7 becomes 200.
        int degrees = (int) computeDegree(x, y) ;
        callDegreeChanged(degrees);
    }

    @Override
    public void register() {
        if(!ShakeScrollConfig.isAppOnForeground()){
            Log.i(TAG3, "appForegroundListener isOnBackground!");
            return;
        }
        initSensors();
        // Registers only when both lookups succeeded.
        if (sensorManager != null && orientationSensor != null) {
            SensorMonitor.registerListener(sensorManager, this, orientationSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Same quadrant mapping as MixDetector: x = 30, y = -20 gives 160; x = -30, y = 20 gives 340;
     * x = -30, y = -20 gives 20.
     */
    private float computeDegree(float x, float y) {
        if (y < 0 && x < 0) {
            return -y;
        }
        if (y < 0 && x > 0 || y > 0 && x > 0) {
            return 180 + y;
        }
        if (y > 0 && x < 0) {
            return 360 - y;
        }
        return y;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
