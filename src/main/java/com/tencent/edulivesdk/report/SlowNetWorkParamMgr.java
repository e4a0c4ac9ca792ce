/*
 * Reads the slow-network thresholds from the configuration service under "network_detect" and
 * caches them in one shared instance. getParam loads them on first use. If the service or its map
 * is unavailable, getParam returns null and tries again on the next call; once built, the values
 * are never reloaded. Missing or non-numeric entries become 0, and SlowNetWorkDetector keeps its
 * default for any value of 0.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;
import com.tencent.edulivesdk.internal.InternalApplication;

import java.util.Map;

public class SlowNetWorkParamMgr {

    private static final String tag = "SlowNetWorkParam";

    // csc keys...
    private static final String cscQueryKey = "network_detect";

    private static final String timeKey = "time";

    private static final String avgRateKey = "avge_rate";

    private static final String curRateKey = "cur_rate";

    private static final String curRttKey = "cur_rtt";


    public class SlowNetWorkParam {
        int time;
        int avgRate;
        int curRate;
        int curRtt;
    }

    private SlowNetWorkParam param;

    private void ensureParam() {
        if (param == null) {
            IQueryConfigInfo cscConfigInfo = InternalApplication.get().getCSCImpl();

            if (cscConfigInfo == null) {
                EduLog.e(tag, "SlowNetWorkParam cscConfigInfo null");
                return;
            }

            Map<String, String> csc = cscConfigInfo.queryValue(cscQueryKey);

            if (csc == null) {
                EduLog.e(tag, "SlowNetWorkParam csc null");
                return;
            }

            param = new SlowNetWorkParam();

            param.time = parseIntOrZero(csc.get(timeKey));
            param.avgRate = parseIntOrZero(csc.get(avgRateKey));
            param.curRate = parseIntOrZero(csc.get(curRateKey));
            param.curRtt = parseIntOrZero(csc.get(curRttKey));
        }
    }

    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which creates the
         * instance exactly once.
         */
        private static SlowNetWorkParamMgr INSTANCE = new SlowNetWorkParamMgr();
    }

    public static SlowNetWorkParamMgr getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SlowNetWorkParam getParam() {
        ensureParam();
        return param;
    }


    private int parseIntOrZero(String value) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so an absent key
            // also yields 0.
            return Integer.parseInt(value);
        } catch (java.lang.NumberFormatException exp) {
            return 0;
        }
    }

}
