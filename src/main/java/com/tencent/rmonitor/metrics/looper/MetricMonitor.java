package com.tencent.rmonitor.metrics.looper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.lifecycle.SimpleActivityStateCallback;

/**
 * Measures the frames the main thread draws, scene by scene (the resumed activity): each scene's
 * measure goes to the listener when the activity pauses or the monitor stops.
 */
public class MetricMonitor implements Choreographer.FrameCallback {

    private static final MetricMonitor INSTANCE = new MetricMonitor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MetricCollector collector = new MetricCollector();
    private final MetaCollectedListener listener = new LooperMetricListener();

    private volatile long threshold = LooperConstants.DEFAULT_FRAME_LIMIT;
    private volatile boolean running = false;
    private long lastFrameNanos = 0;
    private String scene = "";

    private final IActivityStateCallback sceneCallback = new SimpleActivityStateCallback() {
        @Override
        public void onResume(@NonNull Activity activity) {
            scene = activity.getClass().getName();
        }

        @Override
        public void onPause(@NonNull Activity activity) {
            flush();
        }
    };

    public static MetricMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * @param threshold a refresh longer than this (ms) counts as suspended drawing
     */
    public void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    return;
                }
                running = true;
                lastFrameNanos = 0;
                LifecycleCallback.register(sceneCallback);
                Choreographer.getInstance().postFrameCallback(MetricMonitor.this);
            }
        });
    }

    public void stop() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                running = false;
                LifecycleCallback.unRegister(sceneCallback);
                Choreographer.getInstance().removeFrameCallback(MetricMonitor.this);
                flush();
            }
        });
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        if (lastFrameNanos != 0) {
            collector.onFrame((frameTimeNanos - lastFrameNanos) / 1000000L, threshold);
        }
        lastFrameNanos = frameTimeNanos;
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void flush() {
        lastFrameNanos = 0;
        listener.onMetaCollected(collector.takeMeta(scene));
    }
}
