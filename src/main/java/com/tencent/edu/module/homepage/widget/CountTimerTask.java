package com.tencent.edu.module.homepage.widget;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One second of a CountTimeView's timer: advances the count.
 */
class CountTimerTask extends TimerTask {
    private final CountTimeView host;
    private final Timer timer;

    CountTimerTask(CountTimeView host, Timer timer) {
        this.host = host;
        this.timer = timer;
    }

    @Override
    public void run() {
        host.tick();
    }
}
