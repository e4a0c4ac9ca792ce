/*
 * Reports the screen orientation angle that Android's OrientationEventListener computes at the
 * game rate, passing each known angle to the inherited callDegreeChanged. Listening starts in the
 * constructor when the device can detect orientation; register and unregister enable and disable
 * it.
 */
package com.tencent.ams.music.widget.sensorimpl;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.OrientationEventListener;

import com.tencent.ams.music.widget.IDegreeDetector;

/**
 * 基于OrientationEventListener的实现。
 */
public class AccelerometerDetector extends IDegreeDetector {

    private static final String TAG = "OrientationDetector";
    private final OrientationEventListener orientationListener;

    public AccelerometerDetector(Context context,
            OnDegreeChangedListener listener) {
        super(context, listener);
        orientationListener = new OrientationEventListener(context.getApplicationContext(),
                SensorManager.SENSOR_DELAY_GAME) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.i(TAG, "onOrientationChanged, orientation:" + orientation);
                // ORIENTATION_UNKNOWN is delivered when the device lies close to flat, so no angle
                // is reported then.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (AccelerometerDetector.this.listener != null) {
                    // Valid values run from 0 to 359 degrees, clockwise from the device's natural
                    // orientation.
                    callDegreeChanged(orientation);
                }

            }
        };

        if (orientationListener.canDetectOrientation()) {
            Log.i(TAG, "Can detect orientation");
            orientationListener.enable();
        } else {
            Log.i(TAG, "Cannot detect orientation");
            orientationListener.disable();
        }
    }

    @Override
    public void register() {
        if (orientationListener == null) {
            return;
        }
        orientationListener.enable();
    }

    @Override
    public void unregister() {
        if (orientationListener == null) {
            return;
        }
        orientationListener.disable();
    }

}
