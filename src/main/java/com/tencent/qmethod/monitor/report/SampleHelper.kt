package com.tencent.qmethod.monitor.report

import com.tencent.qmethod.monitor.PMonitor
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

/**
 * 采样：decides which of the found questions are reported, within the global sample rate and the
 * number of reports allowed per run.
 */
object SampleHelper {

    private val random = Random()

    private val reportCount = AtomicInteger(0)

    /**
     * True with the given probability (0 to 1).
     */
    fun sampleIt(rate: Double): Boolean {
        if (rate <= 0) {
            return false
        }
        return rate >= 1 || random.nextDouble() < rate
    }

    fun canReport(scene: String?, module: String, apiName: String, strategy: String?): Boolean {
        val config = PMonitor.getConfig()
        if (reportCount.get() >= config.globalMaxReport) {
            return false
        }
        if (!sampleIt(config.globalSampleRate)) {
            return false
        }
        return reportCount.incrementAndGet() <= config.globalMaxReport
    }
}
