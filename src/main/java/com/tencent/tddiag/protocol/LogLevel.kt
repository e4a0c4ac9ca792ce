/*
 * Log level codes from UNKNOWN 0 through NONE 7, ordered from VERBOSE up to FATAL; RUNTIME
 * retention keeps the annotation visible through reflection.
 */
package com.tencent.tddiag.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class LogLevel {
    companion object {
        const val UNKNOWN = 0
        const val VERBOSE = 1
        const val DEBUG = 2
        const val INFO = 3
        const val WARN = 4
        const val ERROR = 5
        const val FATAL = 6
        const val NONE = 7
    }
}
