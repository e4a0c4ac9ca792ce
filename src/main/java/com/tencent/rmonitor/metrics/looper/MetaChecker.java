/*
 * Validates drop-frame results in two stages: checkMetaForSave runs before the result is written
 * to the database and checkMetaForReport before it is uploaded. Both return RESULT_OK (0), or
 * RESULT_INVALID_META (1) for null or too-short meta, or otherwise a bit set of error flags that
 * callers compare with RESULT_OK.
 */
package com.tencent.rmonitor.metrics.looper;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public class MetaChecker {
    public static final int RESULT_OK = 0;
    public static final int RESULT_INVALID_META = 1;

    /**
     * The flags from 2 upward are single bits, so several can be combined with OR; INVALID_META
     * (1) is always returned on its own.
     */
    public static final int RESULT_DURATION_TOO_LONG = 1 << 1;

    public static final int ERROR_SUSPEND_NEGATIVE = 1 << 2;
    public static final int ERROR_HITCHES_NEGATIVE = 1 << 3;
    public static final int ERROR_REFRESH_COUNT_NEGATIVE = 1 << 4;
    public static final int ERROR_REFRESH_DURATION_NEGATIVE = 1 << 5;
    public static final int ERROR_REFRESH_COUNT_EMPTY = 1 << 6;
    public static final int ERROR_REFRESH_DURATION_EMPTY = 1 << 7;

    public static final long MIN_REPORT_DURATION = 500;
    public static final long MIN_SAVE_DURATION = 10;

    //总时长不应超过12小时
    public static final long MAX_TOTAL_DURATION = 12 * 60 * 60 * 1000;

    private MetaChecker() {}

    private static boolean hasNegative(long[] array) {
        for (long n : array) {
            if (n < 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each negative field adds its own bit; for example, negative suspend and hitches durations
     * give 4|8 = 12.
     */
    private static int collectErrorFlags(DropFrameResultMeta meta) {
        int error = RESULT_OK;

        if (meta.suspendDuration < 0) {
            error |= ERROR_SUSPEND_NEGATIVE;
        }
        if (meta.hitchesDuration < 0) {
            error |= ERROR_HITCHES_NEGATIVE;
        }
        if (hasNegative(meta.refreshCount)) {
            error |= ERROR_REFRESH_COUNT_NEGATIVE;
        }
        if (hasNegative(meta.refreshDuration)) {
            error |= ERROR_REFRESH_DURATION_NEGATIVE;
        }

        return error;
    }

    private static long sumOf(long[] array) {
        long sum = 0;
        for (long n : array) {
            sum += n;
        }

        return sum;
    }

    /**
     * 上报前的校验，只允许通过正常的帧率数据
     *
     * @return 错误标志
     */
    public static int checkMetaForReport(DropFrameResultMeta meta) {
        if (meta == null || meta.totalDuration < MIN_REPORT_DURATION) {
            return RESULT_INVALID_META;
        }

        int error = RESULT_OK;

        // A sum of zero or less, including an empty array, marks the meta as carrying no refresh
        // data.
        if (sumOf(meta.refreshCount) <= 0) {
            error |= ERROR_REFRESH_COUNT_EMPTY;
        }

        if (sumOf(meta.refreshDuration) <= 0) {
            error |= ERROR_REFRESH_DURATION_EMPTY;
        }

        return error;
    }

    /**
     * 保存前校验
     */
    public static int checkMetaForSave(DropFrameResultMeta meta) {
        if (meta == null || meta.totalDuration < MIN_SAVE_DURATION) {
            return RESULT_INVALID_META;
        }

        int error = collectErrorFlags(meta);

        if (meta.totalDuration > MAX_TOTAL_DURATION) {
            error |= RESULT_DURATION_TOO_LONG;
        }

        // Refresh durations that sum past totalDuration reuse the EMPTY_DURATION flag; for
        // example, 600 ms of refresh in a 500 ms meta sets 128.
        if (sumOf(meta.refreshDuration) > meta.totalDuration) {
            error |= ERROR_REFRESH_DURATION_EMPTY;
        }

        return error;
    }
}
