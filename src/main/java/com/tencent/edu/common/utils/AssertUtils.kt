/*
 * Checks a condition and, when it is false, only logs an error tagged "AssertionFailedError" with
 * the current stack trace; execution always continues.
 */
package com.tencent.edu.common.utils

import android.util.Log

object AssertUtils {
    private const val ASSERTION_TAG = "AssertionFailedError"

    @JvmStatic
    fun eduAssert(condition: Boolean, message: String = "") {
        if (condition) {
            return
        }

        // A new Throwable is created only to capture the caller's stack trace for the log text.
        LogUtils.e(ASSERTION_TAG, "message：$message; stack trace: ${Log.getStackTraceString(Throwable(ASSERTION_TAG))}")
    }

    @JvmStatic
    fun eduAssert(condition: Boolean) {
        if (condition) {
            return
        }

        LogUtils.e(ASSERTION_TAG, "stack trace: ${Log.getStackTraceString(Throwable(ASSERTION_TAG))}")
    }

}
