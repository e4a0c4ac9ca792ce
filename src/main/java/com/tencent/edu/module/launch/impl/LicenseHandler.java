/*
 * Static launch helpers. One fetches the app config once per process and stores server time, the
 * log upload flag and the push reminder interval. The other reports creation timing, an app_open
 * click and the launch duration.
 */
package com.tencent.edu.module.launch.impl;

import com.tencent.edu.framework.component.impl.TimeManager;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.config.AppConfig;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.PerformanceMonitor;

public class LicenseHandler {
    private static boolean fetchStarted;


    public static void fetchAppConfig() {
        // The flag is set before the request and never reset, so later calls return at once even
        // if the first fetch failed.
        if (fetchStarted) {
            return;
        }
        fetchStarted = true;
        AppConfig.fetchAppConfigEvenFailed(new AppConfig.OnAppConfigFetchCallback() {
            @Override
            public void onFetchedSuccess(AppConfig.AppConfigInfo appConfigInfo) {
                // Server time is written to both TimeManager and KernelUtil so both hold the same
                // value.
                TimeManager.getInstance().setServerTime(appConfigInfo.serverTime);
                KernelUtil.setServerTime(appConfigInfo.serverTime);
                KernelUtil.setIsNeedUploadLog(appConfigInfo.shouldReport);
                KernelUtil.setPushReminderTimeInterval(appConfigInfo.planTipsInterval);
            }

            @Override
            public void onFetchedError(final int clientRetCode, final String message) {
            }
        });
    }


    public static void report(long launchTiming, long performanceCheckDuration) {
        Report.reportCustomData("application_create", true, launchTiming, null, false);

        Report.startSpecificElapse(2);
        Report.reportClick("app_open");

        PerformanceMonitor.reportLaunchTime(performanceCheckDuration);
    }
}
