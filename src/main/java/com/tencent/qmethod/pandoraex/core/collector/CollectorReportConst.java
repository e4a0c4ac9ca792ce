/*
 * Constants for collector reports: platform label, charset name, two SDK key strings, a request
 * timeout and an item limit.
 */
package com.tencent.qmethod.pandoraex.core.collector;

public class CollectorReportConst {
    public static final String PLATFORM_NAME = "Android";

    public static final String CHARSET_NAME = "UTF-8";

    public static final String PRIMARY_SDK_KEY = "YOUR_PRIMARY_SDK_KEY";

    public static final String SECONDARY_SDK_KEY = "YOUR_SECONDARY_SDK_KEY";

    /**
     * In milliseconds, so 15000 is 15 seconds.
     */
    public static final int TIMEOUT_MS = 15000;

    public static final int MAX_ITEM_COUNT = 100;
}
