/*
 * A process-wide countdown shared by the controller and the sheet views for the current round,
 * which also holds the option indices chosen so far. start posts a runnable on the main looper.
 * Once per second it passes every listener the time as mm:ss text and the seconds left, and after
 * the count passes zero it fires onTimeOver and then stop. stop notifies onStop and clears the
 * listener list, so each listener must re-register with addCallBack every round. setCountTime
 * takes effect only while the timer is idle.
 */
package com.tencent.edu.module.exercisecard;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AnswerSheetTimer {
    interface TimerListener {
        void onTimer(String timeText, int second);

        void onTimeOver();

        void onStop();
    }

    private List<TimerListener> items = new ArrayList<>();
    private Handler handerTime;
    private int leftCountDownTime;
    private boolean smallSheet;

    /**
     * Duplicates are ignored, so calling show again does not double the ticks a listener receives.
     */
    public void addCallBack(TimerListener callback) {
        if (!items.contains(callback)) {
            items.add(callback);
        }
    }

    public static AnswerSheetTimer get() {
        return InstanceHolder.instance;
    }

    private boolean running;
    private List<Integer> answer = new ArrayList<>();

    public List<Integer> getAnswer() {
        return answer;
    }

    /**
     * For example, 125 seconds gives "02:05".
     */
    private String formatTime(int leftCountDownTime) {
        int minutes = leftCountDownTime / 60;
        int seconds = leftCountDownTime % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The tick at zero is still delivered: a count of 3 notifies 3, 2, 1 and 0, and times
            // out on the fifth run, about four seconds after start.
            if (leftCountDownTime >= 0) {
                for (TimerListener listener : items) {
                    listener.onTimer(formatTime(leftCountDownTime), leftCountDownTime);
                }

                leftCountDownTime--;
                // Posting to the main looper means every listener callback runs on the UI thread.
                handerTime.postDelayed(this, 1000);

            } else {
                running = false;
                for (TimerListener listener : items) {
                    listener.onTimeOver();
                }
                stop();
            }
        }
    };

    public void start() {
        if (running) {
            return;
        }
        if (handerTime == null) {
            handerTime = new Handler(Looper.getMainLooper());
        }
        // Answers from the previous round are cleared only when a new countdown starts; a start
        // while running returns early and keeps them.
        answer.clear();
        handerTime.post(timeRunnable);
        running = true;
    }

    public void stop() {
        leftCountDownTime = 0;
        running = false;
        if (handerTime != null) {
            handerTime.removeCallbacks(timeRunnable);
        }
        for (TimerListener listener : items) {
            listener.onStop();
        }
        // Listeners are dropped after being notified, so a stopped round leaves no one registered.
        items.clear();
    }

    /**
     * Ignored while running, so a round in progress keeps its remaining time.
     */
    public void setCountTime(int countTime) {
        if (!running) {
            this.leftCountDownTime = countTime;
        }
    }

    public void reset() {
        leftCountDownTime = 0;
    }

    public boolean isRunning() {
        return running;
    }

    public int getCountdownTime() {
        return leftCountDownTime;
    }

    public void setState(boolean isSmall) {
        this.smallSheet = isSmall;
    }

    public boolean isSmallSheet() {
        return smallSheet;
    }

    private static class InstanceHolder {
        private static final AnswerSheetTimer instance = new AnswerSheetTimer();
    }
}
