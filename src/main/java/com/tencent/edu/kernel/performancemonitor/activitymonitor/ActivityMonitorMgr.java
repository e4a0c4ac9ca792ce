/*
 * Holds one lazily created ActivityMonitorController and starts it with either a lifecycle timing
 * callback, only in debug builds, or a report callback. Each start call passes a new callback
 * instance to the controller.
 */
package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.module.report.AutoReportMonitor;

public class ActivityMonitorMgr extends AppMgrBase {
    public static ActivityMonitorMgr getInstance() {
        return (ActivityMonitorMgr) getAppCore().getAppMgr(ActivityMonitorMgr.class);
    }

    @Override
    protected void onTerminate() {
    }

    private ActivityMonitorController controller = null;

    /**
     * Creates and initialises the controller once; later calls reuse it, so initMonitor runs a
     * single time.
     */
    public void initMonitorController() {
        if (null == controller) {
            controller = new ActivityMonitorController();
            controller.initMonitor();
        }
    }

    public void start() {

        // In other builds the timing monitor is never started from here.
        if (BuildDef.debugMode) {
            startMonitor();
        }
    }

    public void startMonitor() {
        initMonitorController();

        // The timing monitor starts only when the controller allows it, whereas startReportMonitor
        // skips this check.
        if (!controller.isCanMonitor()) {
            return;
        }

        controller.startMonitor();
        controller.registerActivityMonitorCallback(new ActivityLifeCycleTimeUse());
    }

    public void startReportMonitor() {
        initMonitorController();
        controller.startMonitor();
        controller.registerActivityMonitorCallback(new AutoReportMonitor());
    }

    /**
     * Must follow a start or initMonitorController call, since the controller is created only
     * there.
     */
    public void stopMonitor() {
        controller.stopMonitor();
    }


}
