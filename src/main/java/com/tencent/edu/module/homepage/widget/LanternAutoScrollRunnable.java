package com.tencent.edu.module.homepage.widget;

/**
 * One step of the lantern's auto scroll: shows the next page and schedules the next step, until
 * the layout is destroyed.
 */
class LanternAutoScrollRunnable implements Runnable {
    private final LanternLayoutView host;

    LanternAutoScrollRunnable(LanternLayoutView host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.destroyed || host.pager == null) {
            return;
        }
        host.pager.setCurrentItem(host.pager.getCurrentItem() + 1, true);
        host.startAutoScroll();
    }
}
