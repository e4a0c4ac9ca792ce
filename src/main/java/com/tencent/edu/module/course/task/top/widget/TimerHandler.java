package com.tencent.edu.module.course.task.top.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Slides the progress header between its two pages. A tap schedules the timer (timerScheduled);
 * the first tick then picks the other page as the target (offset 0 for the first page, minus the
 * screen width for the second), and each tick moves offsetX a tenth of the width towards it and
 * lays the pages out again until the target is reached.
 */
class TimerHandler extends Handler {
    private static final long STEP_DELAY_MS = 20L;
    private static final int STEPS = 10;
    private final TaskProgressLayoutView view;

    TimerHandler(TaskProgressLayoutView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.timerScheduled) {
            view.timerScheduled = false;
            view.pendingOffset = view.offsetX == 0 ? -view.screenWidth : 0;
            removeMessages(0);
        }
        int target = view.pendingOffset;
        if (view.offsetX == target) {
            return;
        }
        int step = Math.max(1, view.screenWidth / STEPS);
        if (view.offsetX > target) {
            view.offsetX = Math.max(target, view.offsetX - step);
        } else {
            view.offsetX = Math.min(target, view.offsetX + step);
        }
        view.requestLayout();
        if (view.offsetX != target) {
            sendEmptyMessageDelayed(0, STEP_DELAY_MS);
        }
    }
}
