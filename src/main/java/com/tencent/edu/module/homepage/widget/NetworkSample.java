package com.tencent.edu.module.homepage.widget;

import android.os.Handler;

/**
 * The progress animation of a CourseLessonCardView: every run moves both rings one step towards
 * their target progress and schedules the next run until both are reached.
 */
class NetworkSample implements Runnable {
    private static final int INTERVAL_MS = 50;

    private final CourseLessonCardView host;
    private final Handler handler;
    private int inside = 0;
    private int outside = 0;

    NetworkSample(CourseLessonCardView host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    /**
     * Restarts the animation from 0 after delayMs.
     */
    void schedule(long delayMs) {
        handler.removeCallbacks(this);
        inside = 0;
        outside = 0;
        handler.postDelayed(this, delayMs);
    }

    @Override
    public void run() {
        inside = Math.min(host.insideProgress, inside + host.insideStep);
        outside = Math.min(host.outsideProgress, outside + host.outsideStep);
        if (host.progresser != null) {
            host.progresser.setProgress(host.insideProgressId, inside);
            host.progresser.setProgress(host.outsideProgressId, outside);
        }
        if (inside < host.insideProgress || outside < host.outsideProgress) {
            handler.postDelayed(this, INTERVAL_MS);
        }
    }
}
