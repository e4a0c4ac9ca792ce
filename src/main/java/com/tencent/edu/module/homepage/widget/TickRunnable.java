package com.tencent.edu.module.homepage.widget;

/**
 * Shows the current value of a CountTimeView as hh:mm:ss, one digit per text view. Hours above
 * 99 show their last two digits.
 */
class TickRunnable implements Runnable {
    private final CountTimeView host;

    TickRunnable(CountTimeView host) {
        this.host = host;
    }

    @Override
    public void run() {
        long seconds = host.seconds;
        long hours = seconds / 3600 % 100;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        host.hourTensView.setText(String.valueOf(hours / 10));
        host.hourOnesView.setText(String.valueOf(hours % 10));
        host.minuteTensView.setText(String.valueOf(minutes / 10));
        host.minuteOnesView.setText(String.valueOf(minutes % 10));
        host.secondTensView.setText(String.valueOf(secs / 10));
        host.secondOnesView.setText(String.valueOf(secs % 10));
    }
}
