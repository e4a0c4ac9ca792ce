/*
 * Turns accelerometer, magnetometer and gyroscope readings into a running rotation angle about the
 * device's Y axis and reports it to a listener. The gyroscope stream only decides whether the
 * phone is turning mainly about Y, through a five-sample boolean window. Accelerometer and
 * magnetometer samples are low-pass filtered, and each one triggers a rotation-matrix update.
 * Frame-to-frame angle changes are added to the sum only while that Y-rotation flag is set.
 * Callers construct it, which fails without all three sensors, use start and stop to register and
 * unregister, and call destroy once to release it.
 */
package com.tencent.ams.music.widget.flipcard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.tencent.qmethod.pandoraex.monitor.SensorMonitor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class RotateDetector implements SensorEventListener {

    private static final String TAG = "FlipCardRotateDetector";
    /**
     * Volatile because destroy nulls them. start refuses to register when the manager,
     * accelerometer or magnetometer is null, so start after destroy does nothing.
     */
    private volatile SensorManager sensorManager;
    private volatile Sensor accSensor;
    private volatile Sensor gyroSensor;
    private volatile Sensor magneticSensor;
    /**
     * Smoothing weight for lowPassFilter: each output moves a quarter of the way toward the new
     * reading.
     */
    private static final float LOW_PASS_ALPHA = 0.25f;

    /**
     * Receives values strictly between -360 and 360, because the sum is reduced with % 360, which
     * keeps its sign.
     */
    interface OnDegreeYChangedListener {
        /**
         * 角度改变
         *
         * @param degree 绕Y轴累计旋转的角度
         */
        void onDegreeYChanged(float degree);
    }

    private OnDegreeYChangedListener listener;

    /**
     * Filter state, updated in place by lowPassFilter. It starts at zero, so the first outputs
     * climb gradually toward the real readings.
     */
    private float[] accValues = new float[3];
    private float[] magValues = new float[3];
    private float[] gyroValues = new float[3];
    /**
     * Set first in destroy so that sensor events still arriving are dropped before the fields are
     * cleared.
     */
    private volatile boolean destroyed;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Written by the gyroscope branch of onSensorChanged and read by handleSensorValues when
     * accelerometer or magnetometer events arrive. It becomes true only when the window holds five
     * consecutive Y-rotation samples.
     */
    private volatile boolean isRotateY = false;
    private final ILogProxy logger;
    /**
     * Stays at the sentinel until the first rotation matrix with a nonzero entry is seen, then
     * becomes 0. It only gates that first check and is never added to the result.
     */
    private volatile float initialDegree = -10000f;
    private static final float INVALID_DEGREE = -10000f;
    /**
     * Running sum in degrees of the accepted Y-axis changes. Neither stop nor start resets it.
     */
    private double accumulatedDegree = 0;

    /**
     * Gets the application-level SensorManager and the default magnetometer, accelerometer and
     * gyroscope. If any is missing, it logs and throws FlipCardError 1003 naming the first one
     * missing.
     */
    public RotateDetector(Context context, OnDegreeYChangedListener listener,
            ILogProxy logger) throws FlipCardError {
        this.listener = listener;
        this.logger = logger;
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = SensorMonitor.getDefaultSensor(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        accSensor = SensorMonitor.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        gyroSensor = SensorMonitor.getDefaultSensor(sensorManager, Sensor.TYPE_GYROSCOPE);
        if (sensorManager == null || accSensor == null || magneticSensor == null
                || gyroSensor == null) {
            String sensorMsg = null;
            if (sensorManager == null) {
                sensorMsg = "sensorManager is null.";
            } else if (accSensor == null) {
                sensorMsg = "accSensor is null.";
            } else if (magneticSensor == null) {
                sensorMsg = "magneticSensor is null.";
            } else if (gyroSensor == null) {
                sensorMsg = "gyroSensor is null.";
            }
            this.logger.w(TAG, "sensor error:" + sensorMsg);
            throw new FlipCardError(1003, sensorMsg);
        }
        // Starts a background thread with its own looper; quitHandlerThread stops it.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Builds a rotation matrix from the filtered accelerometer and magnetometer vectors. When
     * isRotateY is set, it adds the Y-axis angle change since the previous matrix to
     * accumulatedDegree. It returns INVALID_DEGREE when getRotationMatrix fails or no nonzero
     * matrix has been seen yet; otherwise it returns the current sum.
     */
    private float calculateRotateDegree(boolean isRotateY) {
        boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, accValues, magValues);
        if (!success) {
            logger.w(TAG, "calculateRotateDegree, getRotationMatrix fail.");
            return INVALID_DEGREE;
        }
        // Copied because rotationMatrix is refilled on every call, while the copy becomes
        // lastRotationMatrix for the next comparison.
        float[] matrixCache = rotationMatrix.clone();
        if (initialDegree == INVALID_DEGREE) {
            boolean rotationMatrixValid = false;
            for (float value : matrixCache) {
                if (value != 0) {
                    rotationMatrixValid = true;
                    break;
                }
            }
            if (!rotationMatrixValid) {
                logger.w(TAG, "calculateRotateDegree, rotationMatrix invalid.");
                return INVALID_DEGREE;
            } else {
                this.initialDegree = 0;
            }
        }
        if (isRotateY) {
            SensorManager.getAngleChange(angleChange, matrixCache, this.lastRotationMatrix);
            // getAngleChange puts the rotation about the Y axis, in radians, at index 2.
            double angleValue = Math.toDegrees(angleChange[2]);
            // A step of 3 degrees or more between two samples is skipped as noise. For example, a
            // change of 2.4 is added and a change of 5.0 is ignored.
            if (Math.abs(angleValue) < 3) {
                logger.i(TAG, "calculateRotateDegree,degreeChange:" + angleValue);
                accumulatedDegree += angleValue;
                // Java's % keeps the sign: 358.5 + 2 = 360.5 becomes 0.5, and -359 - 2 = -361
                // becomes -1.
                accumulatedDegree %= 360;
            }
        }
        // Updated even when not rotating about Y. The first change counted after the flag turns on
        // is therefore measured from the latest sample, not from where counting stopped.
        this.lastRotationMatrix = matrixCache;
        return (float) accumulatedDegree;
    }

    private static float round2(double src) {
        BigDecimal decimal = new BigDecimal(src);
        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return decimal.floatValue();
    }

    /**
     * Runs for each accelerometer or magnetometer event. Any exception is logged so it does not
     * escape the sensor callback.
     */
    private void handleSensorValues() {
        try {
            // The volatile flag is read once so that the logged value matches the one used.
            boolean isRotateY = this.isRotateY;
            float degreeChange = calculateRotateDegree(isRotateY);
            // A computed result never equals the sentinel, because the sum stays inside (-360,
            // 360).
            if (degreeChange != INVALID_DEGREE && listener != null) {
                logger.i(TAG, "handleSensorValues:" + degreeChange + ", isRotateY:" + isRotateY);
                listener.onDegreeYChanged(degreeChange);
            }
        } catch (Throwable e) {
            logger.e(TAG, "handleSensorValues error", e);
        }
    }

    /**
     * Reused buffers. rotationMatrix is the 3x3 output of getRotationMatrix. lastRotationMatrix is
     * the previous copy, all zeros before the first valid sample. angleChange receives the
     * getAngleChange output.
     */
    private final float[] rotationMatrix = new float[9];
    private float[] lastRotationMatrix = new float[9];
    private final float[] angleChange = new float[3];

    /**
     * values经过低通滤波后的输出
     *
     * @param values 输入数据
     * @param lastOutputs 上一次的输出，结果写回其中
     * @return 滤波后的数据
     */
    private static float[] lowPassFilter(float[] values, final float[] lastOutputs) {
        // With no previous state, the raw values pass through unchanged.
        if (lastOutputs == null) {
            return values;
        }
        for (int i = 0; i < values.length; i++) {
            // Example: previous 0 and input 4 give 0 + 0.25 * 4 = 1; a next input of 4 gives 1 +
            // 0.75 = 1.75.
            lastOutputs[i] += LOW_PASS_ALPHA * (values[i] - lastOutputs[i]);
        }
        return lastOutputs;
    }

    /**
     * Stops the background looper and clears the thread and handler, so a second call does
     * nothing.
     */
    private void quitHandlerThread() {
        if (handlerThread != null) {
            try {
                // quitSafely, available from API 18, lets messages that are already due run before
                // the looper stops. Older versions fall back to quit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.getLooper().quitSafely();
                } else {
                    handlerThread.getLooper().quit();
                }
            } catch (Throwable e) {
                logger.e(TAG, "quitHandlerThread error", e);
            }
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * Marks the detector destroyed, posts the unregistration to the main thread, stops the
     * background thread, and drops the listener and sensor references. Errors are logged, not
     * thrown.
     */
    public void destroy() {
        try {
            logger.i(TAG, "destroy");
            destroyed = true;
            // Captured in a local because the field is nulled below, before the posted runnable
            // runs.
            final SensorManager manager = sensorManager;
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (manager != null) {
                                    manager.unregisterListener(RotateDetector.this);
                                }
                            } catch (Throwable e) {
                                logger.e(TAG, "stop error", e);
                            }
                        }
                    });
            quitHandlerThread();
            listener = null;
            sensorManager = null;
            accSensor = null;
            magneticSensor = null;
            gyroSensor = null;
        } catch (Throwable e) {
            logger.e(TAG, "destroy error", e);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive after destroy are ignored.
        if (destroyed) {
            return;
        }
        try {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_GYROSCOPE:
                    // Readings are smoothed before the axis test, so a brief spike on one axis
                    // needs several samples to dominate.
                    gyroValues = lowPassFilter(event.values.clone(), gyroValues);
                    float x = Math.abs(gyroValues[0]);
                    float y = Math.abs(gyroValues[1]);
                    float z = Math.abs(gyroValues[2]);
                    // 幅度太小，认为非旋转状态
                    boolean allZero = x <= 0.01 && y <= 0.01 && z <= 0.01;
                    // y轴变化最大，且幅度足够，认为在绕y轴旋转
                    boolean xyFit = y * 0.95f > x;
                    boolean yzFit = y * 0.95f > z;
                    // Y rotation requires y * 0.95 to be above both x and z, and not all three
                    // axes at or below 0.01. For example, (0.1, 0.5, 0.2) passes because 0.475 >
                    // 0.1 and 0.475 > 0.2. (0.5, 0.5, 0) fails because 0.475 < 0.5.
                    boolean isMax = xyFit && yzFit;
                    rotateWindow.put(!allZero && isMax);
                    // 旋转状态需要持续一定时间才认为是真的在旋转
                    isRotateY = rotateWindow.get();
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accValues = lowPassFilter(event.values.clone(), accValues);
                    // Each accelerometer or magnetometer sample recomputes the angle using the
                    // latest filtered value of the other sensor.
                    handleSensorValues();
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magValues = lowPassFilter(event.values.clone(), magValues);
                    handleSensorValues();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            logger.e(TAG, "onSensorChanged error", e);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Registers the magnetometer and accelerometer at the game rate and the gyroscope at the
     * fastest rate. It does nothing once destroy has cleared the fields.
     */
    public void start() {
        try {
            logger.i(TAG, "start");
            if (sensorManager == null || accSensor == null || magneticSensor == null) {
                logger.w(TAG, "startError, sensor invalid.");
                return;
            }
            // 注册监听
            if (magneticSensor != null) {
                SensorMonitor.registerListener(sensorManager, this, magneticSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }
            if (accSensor != null) {
                SensorMonitor.registerListener(sensorManager, this, accSensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }
            if (gyroSensor != null) {
                SensorMonitor.registerListener(sensorManager, this, gyroSensor,
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
        } catch (Throwable e) {
            logger.e(TAG, "start error", e);
        }
    }

    /**
     * Unregisters this listener from every sensor. The accumulated angle and filter state are
     * kept, so a later start continues from them.
     */
    public void stop() {
        try {
            logger.i(TAG, "stop");
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable e) {
            logger.e(TAG, "stop error", e);
        }

    }

    /**
     * Holds the last five gyroscope decisions. isRotateY becomes true only when all five are true.
     */
    private final BooleanWindow rotateWindow = new BooleanWindow(5);

    /**
     * Fixed-size history of booleans, with the newest entry at index 0.
     */
    private static class BooleanWindow {

        final int capacity;
        final List<Boolean> values;

        public BooleanWindow(int size) {
            if (size <= 0) {
                throw new IllegalStateException("size must bigger than 0");
            }
            this.capacity = size;
            values = new ArrayList<>(capacity);
        }

        /**
         * Returns false until the window is full, then true only if every entry is true.
         */
        public boolean get() {
            if (values.size() < capacity) {
                return false;
            }
            for (Boolean value : values) {
                if (!value) {
                    return false;
                }
            }
            return true;
        }

        public void put(boolean value) {
            if (values.size() >= capacity) {
                // Drops the oldest entry, at the end, before inserting the new one at the front.
                values.remove(capacity - 1);
            }
            values.add(0, value);
            // 处理连续3个值，有a,b,a形状的情况，把中间值修正为最新值
            if (values.size() >= 3) {
                boolean first = values.get(0);
                boolean second = values.get(1);
                boolean third = values.get(2);
                // With booleans, this means the first and third entries match and the middle one
                // differs. For example, newest-first [true, false, true] becomes [true, true,
                // true], so a single stray sample cannot break a run.
                if (second != first && second != third) {
                    values.set(1, first);
                }
            }
        }
    }
}
