package com.tencent.rmonitor.sla

import com.tencent.bugly.common.thread.ThreadManager

/**
 * Sends the monitor's health events on the monitor thread, within their sampling share.
 */
class AttaEventReporter private constructor() {

    /**
     * @param checkSampling whether the event is sent only when its sampling share hits
     */
    fun reportAsync(event: AttaEvent, checkSampling: Boolean) {
        ThreadManager.runInMonitorThread({
            AttaSampling.getInstance().checkConfig()
            if (!checkSampling || AttaSampling.getInstance().hitSampling(event.eventCode)) {
                AttaReportProxy.getInstance().reportAttaEvent(
                    event.eventCode, event.eventResult, event.errorCode, event.eventCost
                )
            }
        }, 0L)
    }

    companion object {
        private val instance = AttaEventReporter()

        fun getInstance(): AttaEventReporter = instance
    }
}
