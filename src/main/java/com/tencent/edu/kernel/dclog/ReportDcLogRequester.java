/*
 * Holds a failure counter that gates uploads; scheduling is allowed while it is below 3.
 */
package com.tencent.edu.kernel.dclog;

public class ReportDcLogRequester {
    private static final String TAG = "DcLog";
    /**
     * 计数达到该值时不允许上报
     */
    private static final int MAX_FAILURE_COUNT = 3;
    /**
     * Written only by setNetworkAvailable, so it is always either 0 or 3.
     */
    private static int failureCount = 0;


    /**
     * 是否允许上报
     */
    static boolean isUploadAllowed() {
        return failureCount < MAX_FAILURE_COUNT;
    }


    /**
     * 无网络时禁止上报，有网络时恢复
     */
    static void setNetworkAvailable(boolean available) {
        failureCount = available ? 0 : MAX_FAILURE_COUNT;

    }
}
