package com.tencent.edu.common.misc;

import android.os.Looper;
import android.view.Choreographer;

import com.tencent.edu.common.utils.LogUtils;

/**
 * Debug aid: watches the main thread's frame callbacks and logs frames that took longer than a
 * few frame intervals, i.e. blocks of the main thread.
 */
public class BlockDetectByChoreographer {
    private static final String TAG = "BlockDetect";
    private static final long FRAME_INTERVAL_NANOS = 16_666_667L;
    private static final int SKIPPED_FRAMES_TO_LOG = 5;
    private static volatile boolean detecting = false;
    private static long lastFrameNanos = 0;

    private static final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!detecting) {
                return;
            }
            if (lastFrameNanos != 0) {
                long skipped = (frameTimeNanos - lastFrameNanos) / FRAME_INTERVAL_NANOS;
                if (skipped >= SKIPPED_FRAMES_TO_LOG) {
                    LogUtils.w(TAG, "main thread blocked, skipped frames:" + skipped);
                }
            }
            lastFrameNanos = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    /**
     * Must run on the main thread, where Choreographer lives.
     */
    public static void start() {
        if (detecting || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        detecting = true;
        lastFrameNanos = 0;
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public static void stop() {
        detecting = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }

    public static boolean isDetecting() {
        return detecting;
    }
}
