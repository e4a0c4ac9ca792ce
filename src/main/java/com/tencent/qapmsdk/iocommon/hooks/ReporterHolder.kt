/*
 * Keeps one optional Reporter for subclasses; it stays null until setReporter stores one, and a
 * later call replaces it.
 */
package com.tencent.qapmsdk.iocommon.hooks

import com.tencent.qapmsdk.common.report.Reporter
import kotlin.jvm.JvmField

abstract class ReporterHolder {

    @JvmField
    var reporter: Reporter? = null

    fun setReporter(reporter: Reporter) {
        this.reporter = reporter
    }
}
