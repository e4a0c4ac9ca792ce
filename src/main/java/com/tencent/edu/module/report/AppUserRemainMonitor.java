/*
 * Reports next-day user retention to the marketing API once. On each "ev_InForeground" event it
 * checks the stored flag and then whether DateUtil counts the first install time as yesterday.
 * Only then does it call reportToMarketingApi("4") and set the flag in the "app_user_remain"
 * prefs.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.module.huaweiappmarket.AppMarketingApiTool;

public class AppUserRemainMonitor {
    private static final String TAG = "AppUserRemainMonitor";

    private static final String KEY_HAS_REPORT_APP_USER_REMAIN = "key_has_report_app_user_remain";

    private boolean hasReportedRemain() {
        return SharedPrefsUtil.getBoolean("app_user_remain", KEY_HAS_REPORT_APP_USER_REMAIN, false);
    }

    /**
     * Uses the first install time, so only a foreground event on the day after installation
     * counts.
     */
    private boolean isAppUserRemain() {

        boolean r = DateUtil.isYesterday(VersionUtils.getFirstInstallTime());
        LogUtils.i(TAG, "isAppUserRemain: " + r);
        return r;
    }

    private void markRemainReported() {
        SharedPrefsUtil.putBoolean("app_user_remain", KEY_HAS_REPORT_APP_USER_REMAIN, true);
    }

    public static AppUserRemainMonitor getInstance() {
        return AppUserRemainMonitorHolder.INSTANCE;
    }

    private static class AppUserRemainMonitorHolder {
        private static AppUserRemainMonitor INSTANCE = new AppUserRemainMonitor();
    }

    /**
     * Only registers the foreground observer; nothing is reported until an "ev_InForeground" event
     * arrives.
     */
    public void init() {
        LogUtils.i(TAG, "init");
        EventMgr.getInstance().addEventObserver("ev_InForeground", remainObserver);
    }

    private EventObserver remainObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if (hasReportedRemain()) {
                return;
            }

            // The flag is set only after a report, so foreground events on other days leave the
            // check pending for later events.
            if (isAppUserRemain()) {
                LogUtils.i(TAG, "app is ForeGround and reportToMarketingApi");
                AppMarketingApiTool.getInstance().reportToMarketingApi("4");
                markRemainReported();
            }
        }
    };
}
