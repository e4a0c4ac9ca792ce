/*
 * Adapts the RDelivery SDK's AbsLog hook to the app's LogUtils, sending each SDK message at
 * verbose, debug, info, warn or error level to the matching LogUtils call, with or without a
 * throwable.
 */
package com.tencent.edu.kernel.config

import com.tencent.edu.common.utils.LogUtils
import com.tencent.rdelivery.dependency.AbsLog

internal class ConfigCustomLogger : AbsLog() {
    /**
     * A Level outside the five mapped ones reaches the empty else branch and is dropped without
     * logging.
     */
    override fun log(tag: String?, logLevel: Level, msg: String?) {
        when (logLevel) {
            Level.VERBOSE -> LogUtils.v(tag, msg)
            Level.DEBUG -> LogUtils.d(tag, msg)
            Level.INFO -> LogUtils.i(tag, msg)
            Level.WARN -> LogUtils.w(tag, msg)
            Level.ERROR -> LogUtils.e(tag, msg)
            else -> {
            }
        }
    }

    override fun log(tag: String?, logLevel: Level, msg: String?, throwable: Throwable?) {
        when (logLevel) {
            Level.VERBOSE -> LogUtils.v(tag, msg, throwable)
            Level.DEBUG -> LogUtils.d(tag, msg, throwable)
            Level.INFO -> LogUtils.i(tag, msg, throwable)
            Level.WARN -> LogUtils.w(tag, msg, throwable)
            Level.ERROR -> LogUtils.e(tag, msg, throwable)
            else -> {
            }
        }
    }
}
