// Stand-in for the player statistics SDK (not served): only the members the app calls.
package com.tencent.odk.player.client.repository;

import android.content.Context;

import com.tencent.odk.player.client.repository.vo.ReportStrategy;

/** The chosen report strategy, for this process; null until one is saved. */
public class ReportStrategyStore {
    private static volatile ReportStrategy strategy;

    public static ReportStrategy getReportStrategy(Context context) {
        return strategy;
    }

    public static void saveReportStrategy(Context context, ReportStrategy reportStrategy) {
        strategy = reportStrategy;
    }
}
