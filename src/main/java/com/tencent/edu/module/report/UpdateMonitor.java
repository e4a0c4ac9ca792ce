/*
 * Sends self-update telemetry. reportUpdateEvent stores the event under a key built from the event
 * type, optionally adds one extra pair, and reports the map as report_selfupdate. EventType and
 * Event hold the values that callers pass in.
 */
package com.tencent.edu.module.report;

import android.text.TextUtils;

import com.tencent.edu.kernel.report.Report;

import java.util.HashMap;
import java.util.Map;

public class UpdateMonitor {

    /**
     * Example: type request with event request_fail gives event_request=request_fail. The extra
     * pair is added only when both key and value are non-empty, so a null or empty value on either
     * side drops it.
     */
    public static void reportUpdateEvent(String eventType, String event, String key, String value) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("event_" + eventType, event);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            dataMap.put(key, value);
        }
        Report.reportCustomData("report_selfupdate", true, -1, dataMap, false);
    }

    /**
     * Each value becomes the suffix of the event_ key built in reportUpdateEvent.
     */
    public static class EventType {
        public static final String REQUEST = "request";
        public static final String DOWNLOAD = "download";
        public static final String INSTALL = "install";
    }

    /**
     * These values are stored under that event_ key.
     */
    public static class Event {

        /**
         * 拉取更新信息
         */
        public static final String REQUEST_GET = "request_get";

        /**
         * 拉取更新信息成功
         */
        public static final String REQUEST_SUCC = "request_succ";

        /**
         * 拉取更新信息失败
         */
        public static final String REQUEST_FAIL = "request_fail";

        /**
         * 下载安装包
         */
        public static final String DOWNLOAD_START = "download_start";

        /**
         * 下载成功
         */
        public static final String DOWNLOAD_SUCC = "download_succ";

        /**
         * 下载失败
         */
        public static final String DOWNLOAD_FAIL = "download_fail";
        /**
         * 取消下载
         */
        public static final String DOWNLOAD_CANCEL = "download_cancel";
        /**
         * 校验失败
         */
        public static final String VERIFY_FAIL = "verify_fail";
    }
}
