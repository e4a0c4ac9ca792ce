// Stand-in for the ad SDK's shake detector view (a device sensor, not rebuilt): it keeps its settings and never
// detects a shake.
package com.tencent.ams.fusion.widget.olympicshake;

import android.content.Context;
import android.view.View;

public class ShakeView extends View {
    private ShakeListener shakeListener;
    private boolean shakeEnabled;
    private float threshold;
    private int duration;
    private float thresholdX;
    private float thresholdY;
    private float thresholdZ;
    private boolean running;

    public ShakeView(Context context) {
        super(context);
    }

    public void setShakeListener(ShakeListener shakeListener) {
        this.shakeListener = shakeListener;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }

    public void setShakeParams(float threshold, int duration) {
        this.threshold = threshold;
        this.duration = duration;
    }

    public void setThresholds(float x, float y, float z) {
        this.thresholdX = x;
        this.thresholdY = y;
        this.thresholdZ = z;
    }

    public void prepare() {
    }

    public void start() {
        running = true;
    }

    public void pause() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
