package com.tencent.wns.session;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.speedtest.ThirdPartySpeedTest;

import java.util.List;

/** Turns session measurements (such as third-party speed tests) into access statistics. */
public class SessionStatstic {

    private static final SessionStatstic INSTANCE = new SessionStatstic();

    public static SessionStatstic Instance() {
        return INSTANCE;
    }

    /** One statistic per tested address: its command, result and time. */
    public void ThridPartySpeedStatisic(List<ThirdPartySpeedTest.SpeedTestResult> results) {
        if (results == null) {
            return;
        }
        for (ThirdPartySpeedTest.SpeedTestResult r : results) {
            Statistic st = AccessCollector.getInstance().create();
            st.setValue(Statistic.CommandId, r.getCmd());
            st.setValue(Statistic.ResultCode_i, r.getResult());
            st.setValue(Statistic.TimeCost, r.getTimeCost());
            st.setValue(Statistic.Detail, r.getUrl());
            AccessCollector.getInstance().collect(st);
        }
    }
}
