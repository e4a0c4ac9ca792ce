package com.tencent.edu.module.exam;

import java.util.TimerTask;

/**
 * After a while on an exercise, shows the exam guide (once per user) on the UI thread.
 */
class GuideTimerTask extends TimerTask {
    private final ExerciseSlidePagerActivity activity;

    GuideTimerTask(ExerciseSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.showExamGuide();
                }
            }
        });
    }
}
