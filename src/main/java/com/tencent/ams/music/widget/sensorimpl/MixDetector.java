/*
 * Combines the orientation sensor and the accelerometer to produce a screen rotation angle in
 * degrees. Orientation events are handled as they arrive and classify the pose into three blocked
 * cases: nearly flat, ambiguous X-axis tilt, and a shake without a real turn. Each case sets a
 * flag. Accelerometer events are posted to the main thread 10 ms later, converted to a 0 to 359
 * angle, and reported through callDegreeChanged unless a flag blocks them. The orientation-derived
 * angle is reported only when there is no accelerometer.
 */
package com.tencent.ams.music.widget.sensorimpl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ams.music.widget.IDegreeDetector;
import com.tencent.ams.music.widget.ShakeScrollConfig;
import com.tencent.qmethod.pandoraex.monitor.SensorMonitor;

public final class MixDetector extends IDegreeDetector implements SensorEventListener {

    private static final String TAG2 = "MixDetector";
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private Sensor accSensor;

    public static final int UNSET = -1;
    /**
     * Last accelerometer angle. UNSET (-1) also marks a reading taken when the phone was too flat.
     */
    private int accDegree = UNSET;
    /**
     * Last orientation-derived angle. It is compared only to avoid repeated reports when there is
     * no accelerometer.
     */
    private float orientationDegree = UNSET;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean enableMinXProtect = true;
    private boolean enableShakeProtect = true;
    private Context context;

    // 处于坏点1中，手机接近水平放置
    private volatile boolean inBadCase1 = false;

    // 处于坏点2中，无法分辨绕x轴的旋转
    private volatile boolean inBadCase2 = false;

    // 处于坏点3中，初角度在门限值内，没有翻转过，防误触
    private volatile boolean inBadCase3 = false;

    /**
     * The sentinel -1000 means there is no starting angle yet. It is set from the first
     * accelerometer angle, or to 0 by a blocked orientation event, whichever comes first. Until
     * then the blocking flags are ignored, so a first angle can get through.
     */
    private float initDegree = -1000f;
    /**
     * Y reading of the first orientation event, used by the shake check.
     */
    private float initialY = -1000f;

    public MixDetector(Context context,boolean enableMinXProtect,
            boolean enableShakeProtect ,OnDegreeChangedListener listener) {
        super(context, listener);
        this.enableMinXProtect =enableMinXProtect;
        this.enableShakeProtect = enableShakeProtect;
        this.context = context;
        initSensors();
    }

    /**
     * Computes the clockwise screen angle from gravity in the same way as
     * OrientationEventListener, and reports it only when it changes.
     */
    private void handleAccSensorEvent(float accX, float accY, float accZ) {

        if (initDegree != -1000f) {
            if (inBadCase1) {
                logDebug("handleAccSensorEvent, in bad case1, return.");
                return;
            }
            if (inBadCase2) {
                logDebug("handleAccSensorEvent, in bad case2, return.");
                return;
            }
            if (inBadCase3) {
                logDebug("handleAccSensorEvent, in bad case3, return.");
                return;
            }
        }

        int newDegree;
        float x = -accX;
        float y = -accY;
        float z = -accZ;
        // Requires the in-screen gravity component to be at least half the Z component, which
        // means the phone is tilted about 26.6 degrees or more from flat (tan = 0.5). Otherwise
        // the angle is -1.
        if ((x * x + y * y) * 4 >= z * z) {
            // atan2返回-Pi~Pi，再转为角度
            float OneEightyOverPi = (float) (180.0 / Math.PI);
            float angle = (float) Math.atan2(-y, x) * OneEightyOverPi;
            // 屏幕顺时针旋转的角度
            newDegree = 90 - Math.round(angle);
            // 归一化到0~360度
            while (newDegree >= 360) {
                newDegree -= 360;
            }
            while (newDegree < 0) {
                newDegree += 360;
            }
        } else {
            newDegree = -1;
        }

        // Repeated values are skipped. A change to -1 is stored but not reported.
        if (newDegree != accDegree) {
            accDegree = newDegree;
            //acc作为默认值
            if (initDegree == -1000f) {
                // accDegree starts at UNSET, so the first change is always a real angle and
                // initDegree never takes -1 here.
                initDegree = accDegree;
            }
            if (accDegree != UNSET) {
                callDegreeChanged(accDegree);
            }
            logDebug("handleAccSensorEvent, accDegree:" + accDegree);
        }
    }

    /**
     * The parameters receive values[0] as z, values[1] as x and values[2] as y. Each check sets
     * its flag and returns, so the flags of later checks keep their previous values.
     * handleAccSensorEvent is blocked while any flag is set.
     */
    private void handleOrientationSensorEvent(float z, float x, float y) {

        if (initialY == -1000f) {
            initialY = y;
        }
        logDebug("orientation y: "+computeOrientationDegree(x,y));
        logDebug("handleOrientationSensorEvent, x:" + x + ",y:" + y + ",z:" + z);
        /**
         * 水平放置手机时，orientation会有一些变化，角度不好处理，此时不转动。
         */
        if (Math.abs(x) < 5 && Math.abs(y) < 5) {
            initDegreeIfUnset();
            inBadCase1 = true;
            return;
        }

        inBadCase1 = false;

        /**
         * 监听orientationSensor时，无法分辨绕x轴旋转的情况，会把绕x轴的旋转视为绕Z轴的旋转。
         * 通过过滤y和x都比较小的情况来规避该问题。
         */
        // Detect ambiguity when rotating around x-axis.
        if (enableMinXProtect) {
            // For example, y = 8 with x = 40 is blocked, while y = 8 with x = 60 passes.
            if (Math.abs(y) < 10 && Math.abs(x) < 50) {
                initDegreeIfUnset();
                inBadCase2 = true;
                return;
            }
        }

        inBadCase2 = false;

        /**
         * 初角度在门限值之内时，如果只做了抖动手势，没有翻转手机一次，不算真实的滑动，不转动前排。
         */
        if (enableShakeProtect) {
            // hasScrolled and degreeThreshold come from IDegreeDetector. With a degreeThreshold of
            // 30 the limit is 20: a phone that started at y = 15 and now reads x = 5, y = 12 stays
            // blocked until it tilts past 20.
            if (!hasScrolled
                    && Math.abs(initialY) < degreeThreshold * 2 / 3f
                    && Math.abs(x) < 10
                    && Math.abs(y) < degreeThreshold * 2 / 3f) {
                initDegreeIfUnset();
                inBadCase3 = true;
                return;
            }
        }

        inBadCase3 = false;
        final float degree = computeOrientationDegree(x, y);
        // When an accelerometer is present, the orientation angle is only stored, and
        // accelerometer events do the reporting.
        if (accSensor == null && orientationDegree != degree) {
            callDegreeChanged(degree);
        }
        orientationDegree = degree;
    }


    /**
     * Looks sensors up only while the app is in the foreground, and only fills fields that are
     * still null. register can therefore call it again to finish a lookup skipped earlier.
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
                }
                if (accSensor == null) {
                    accSensor = SensorMonitor.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
                }
            }
        } catch (Throwable e) {
            logDebug("init error. " + e.getMessage());
        }
    }

    private static void logDebug(String str) {
        if (str != null) {
            Log.i(TAG2, str);
        }
    }

    /**
     * Called from each blocked branch of the orientation handler. It reports 0 once, so the
     * listener has a start value even when the phone starts in a blocked pose.
     */
    private void initDegreeIfUnset() {
        // 如果初角度没有缓存，设置为0度，然后直接回调
        if (initDegree == -1000f) {
            initDegree = 0;
            logDebug("handleOrientationSensorEvent initDegree is -1000f, initDegree is "
                    + initDegree);
            callDegreeChanged(initDegree);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        sensorManager = null;
        accSensor = null;
        orientationSensor = null;
        context = null;
    }

    @Override
    public void onSensorChanged(final SensorEvent sensorEvent) {
        // Events with fewer than three values are ignored, because all three are read.
        if (sensorEvent == null || sensorEvent.sensor == null || sensorEvent.values == null
                || sensorEvent.values.length < 3) {
            return;
        }
        try {
            // Values are copied into locals because the framework may reuse the event object, and
            // the posted runnable reads them later.
            final float x = sensorEvent.values[0];
            final float y = sensorEvent.values[1];
            final float z = sensorEvent.values[2];
            final Sensor sensor = sensorEvent.sensor;
            if (sensor.getType() == Sensor.TYPE_ORIENTATION) {
                handleOrientationSensorEvent(x, y, z);
            } else {
                // acc的数据延迟10ms在主线程处理
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleAccSensorEvent(x, y, z);
                    }
                }, 10);
            }
        } catch (Throwable e) {
            logDebug("onSensorChanged error. " + e.getMessage());
        }
    }

    @Override
    public void register() {
        // Nothing is registered while the app is in the background.
        if(!ShakeScrollConfig.isAppOnForeground()){
            Log.i(TAG2, "appForegroundListener isOnBackground!");
            return;
        }
        initSensors();
        if (sensorManager == null) {
            return;
        }
        // Each sensor is registered in its own try, so a failure on one still lets the other
        // register.
        if (orientationSensor != null) {
            try {
                SensorMonitor.registerListener(sensorManager,
                        this,
                        orientationSensor,
                        SensorManager.SENSOR_DELAY_GAME);
                logDebug("register orientationSensor success");
            } catch (Throwable e) {
                logDebug("register orientationSensor fail. " + e.getMessage());
            }
        }
        if (accSensor != null) {
            try {
                SensorMonitor.registerListener(sensorManager,
                        this,
                        accSensor,
                        SensorManager.SENSOR_DELAY_GAME);
                logDebug("register accSensor success");
            } catch (Throwable e) {
                logDebug("register accSensor fail. " + e.getMessage());
            }
        }

    }

    @Override
    public void unregister() {
        if (sensorManager == null) {
            return;
        }
        try {
            sensorManager.unregisterListener(this);
            logDebug("unregister success");
        } catch (Throwable e) {
            logDebug("register fail. " + e.getMessage());
        }
    }

    /**
     * 把orientation的x、y轴数字，映射到0~360度
     */
    private static float computeOrientationDegree(float x, float y) {
        // Quadrants by sign: x = -30, y = -20 gives 20; x = 30, y = -20 gives 160; x = 30, y = 20
        // gives 200; x = -30, y = 20 gives 340. A zero x or y returns y unchanged.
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
