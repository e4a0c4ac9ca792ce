/*
 * Sends configuration-fetch monitoring events to the Report service and also writes each event to
 * the log at error level under MONITOR_TAG.
 */
package com.tencent.edu.kernel.csc.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;

import java.util.Map;

public class CSCReport {
    // 日志标签
    public static final String MONITOR_TAG = "CSC_Monitor";

    // 配置校验失败
    public static final String VERIFY_FAILED_EVENT = "verify_csc_failed";

    // 从配置中心读取文件失败
    public static final String FETCH_FAILED_EVENT = "fetch_csc_failed";

    // 从配置中心成功读取到配置文件对应的 JSON 数据
    public static final String FETCH_SUCCESS_EVENT = "fetch_csc_success";

    // 合并本地 CSC 的耗时
    public static final String LOCAL_MERGE_DURATION_EVENT = "local_csc_merge_duration";

    /**
     * Example: event fetch_csc_success with {id=a} gives "fetch_csc_success=id=a & "; key order
     * follows the map's iteration, and every pair ends with " & ".
     */
    private static String buildReportString(String event, Map<String, String> data) {
        StringBuilder sb = new StringBuilder();

        sb.append(event);
        sb.append("=");

        for (String key : data.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(data.get(key));
            sb.append(" & ");
        }

        return sb.toString();
    }

    public static void reportCustomData(String event, Map<String, String> data) {
        // Passes the event with fixed flag, value and option arguments; the map is passed as it
        // is.
        Report.reportCustomData(event, true, -1L, data, false);

        LogUtils.e(MONITOR_TAG, buildReportString(event, data));
    }

    /**
     * Reports a duration in milliseconds, as mergeLocalCSC uses it, and logs it as "event=elapse".
     */
    public static void reportElapse(String event, long elapse) {
        Report.reportElapse(event, elapse);
        LogUtils.e(MONITOR_TAG, event + "=" + elapse);
    }

    /**
     * Field names for report maps; fetching fills id, version, duration, size and ret_code.
     */
    public static class Key {
        public static final String ID_KEY = "id";
        public static final String VERSION_KEY = "version";
        public static final String DURATION_KEY = "duration";
        public static final String SIZE_KEY = "size";
        public static final String RET_CODE_KEY = "ret_code";
        public static final String CONTENT_MD5_KEY = "content_md5";
        public static final String CORRECT_MD5_KEY = "correct_md5";
    }
}
