package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$system {
    public static final String INIT_IRESEARCH_SDK_TIME = "init_iresearch_sdk_time";  //初始化Iresearch sdk时间
    /**
     * The constant ends in _TAT, but the key sent is "iresearch_sdk_open".
     */
    public static final String IRESEARCH_SDK_OPEN_TAT = "iresearch_sdk_open"; //艾瑞sdk开关参数
    public static final String IRESEARCH_REPORT_TIME = "iresearch_report_time"; //第三方上报时间
    public static final String IRESEARCH_SDK_CONFIG_TAG = "iresearch_sdk_config";
    public static final String IRESEARCH_REPORT_FAIL_ARG = "iresearch_report_fail_arg";
}
