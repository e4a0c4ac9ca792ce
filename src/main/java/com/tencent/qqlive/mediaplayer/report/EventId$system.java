/*
 * Holds app-wide ids for iresearch SDK initialization, iresearch report results and
 * crash-and-restart events.
 */
package com.tencent.qqlive.mediaplayer.report;

/**
 * 网站事件，不归属于具体某个功能点
 */
public final class EventId$system {
    /**
     * The init value is boss_iresearch_init, with a boss_ prefix that the two result ids lack.
     */
    public static final String INIT_IRESEARCH_SDK = "boss_iresearch_init";
    public static final String IRESEARCH_REPORT_SUCC = "iresearch_report_succ";
    public static final String IRESEARCH_REPORT_FAIL = "iresearch_report_fail";
    // 崩溃和重启的上报
    public static final String CRASH_ADN_RESTART = "crash_and_restart";
    // 发生异常崩溃和重启的上报
    public static final String CRASH_ADN_RESTART_EXCEPTION = "crash_and_restart_exception";

}
