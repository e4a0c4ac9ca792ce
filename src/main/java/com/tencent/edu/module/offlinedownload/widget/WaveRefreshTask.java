package com.tencent.edu.module.offlinedownload.widget;

/**
 * One frame of the wave: moves it a step sideways, redraws, and schedules the next frame while the
 * view is downloading and not detached.
 */
class WaveRefreshTask implements Runnable {
    private final WaveProgress view;

    WaveRefreshTask(WaveProgress view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.destroyed || !view.animating) {
            return;
        }
        view.waveIndex++;
        view.invalidate();
        view.startAnimation();
    }
}
