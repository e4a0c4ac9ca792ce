/*
 * Maps an ATTA event to RAFT measure metrics. For each of five known event codes it picks a name
 * prefix, then reports the event's cost as an average, its success flag, and its error code as a
 * distribution. Other codes are ignored.
 */
package com.tencent.rmonitor.sla;

import android.app.Application;

import com.tencent.raft.measure.RAFTMeasure;
import com.tencent.rmonitor.base.constants.RAFTMeasureInfo;
import com.tencent.rmonitor.base.meta.BaseInfo;

/**
 * 上报RAFT监控指标
 */
public final class RAFTMeasureReport {
    private RAFTMeasureReport() {
    }

    /**
     * Metric names are the prefix plus a fixed suffix, so "plugin" yields plugin_init_cost,
     * plugin_init_suc and plugin_init_code. Success means an event result of exactly 1.
     */
    private static void reportInitMetrics(Application app, AttaEvent attaEvent, String prefix) {
        RAFTMeasure.reportAvg(app, RAFTMeasureInfo.Companion.getRAFT_COM_INFO(), prefix + "_init_cost", attaEvent.getEventCost());
        RAFTMeasure.reportSuccess(app, RAFTMeasureInfo.Companion.getRAFT_COM_INFO(), prefix + "_init_suc", attaEvent.getEventResult() == 1);
        RAFTMeasure.reportDistribution(app, RAFTMeasureInfo.Companion.getRAFT_COM_INFO(), prefix + "_init_code", attaEvent.getErrorCode());
    }

    public static void reportRAFTSLI(AttaEvent attaEvent) {
        if (attaEvent == null) {
            return;
        }

        Application app = BaseInfo.app;
        // Reporting needs the Application context, so events are dropped while BaseInfo.app is
        // null.
        if (app == null) {
            return;
        }

        switch (attaEvent.getEventCode()) {
            case "RMSLALaunchEvent":
                // Launch events whose debug flag equals 1 produce no metrics; any other debug
                // value reports under "cold".
                if (attaEvent.getDebug() != 1) {
                    reportInitMetrics(app, attaEvent, "cold");
                }
                break;
            case "RMPluginLaunchEvent":
                reportInitMetrics(app, attaEvent, "plugin");
                break;
            case "RMConfigEvent":
                reportInitMetrics(app, attaEvent, "config");
                break;
            case "RMRecordReport":
                reportInitMetrics(app, attaEvent, "report");
                break;
            case "RMLooperStackCollectStack":
                reportInitMetrics(app, attaEvent, "looper");
                break;
            default:
                break;
        }
    }
}
