package com.tencent.qqlive.mediaplayer.report;

import com.tencent.omg.WDK.player.WDKReportSpec;

public class AdMonitor {
    private static final WDKReportSpec reportSpec = new WDKReportSpec();

    /** The report settings the player's events are tracked with. */
    public static WDKReportSpec getReportSpec() {
        return reportSpec;
    }
}
