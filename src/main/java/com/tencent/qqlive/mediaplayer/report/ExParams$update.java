package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$update {
    public static final String SUCCESSES_COUNT = "successes_count";
    public static final String FAILURES_COUNT = "failures_count";
    /**
     * The reason keys are numbered only in their names; the values spell "tranfer" and "db_error".
     */
    public static final String FAILURES_REASON_1 = "failures_file_tranfer";
    public static final String FAILURES_REASON_2 = "failures_db_error";
}
