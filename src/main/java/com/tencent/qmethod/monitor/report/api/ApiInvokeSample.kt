package com.tencent.qmethod.monitor.report.api

import com.tencent.qmethod.monitor.PMonitor
import com.tencent.qmethod.monitor.report.SampleHelper

/**
 * 接口调用采样：whether this call of an API is sampled for the call statistics.
 */
object ApiInvokeSample {

    fun enableApiSample(apiName: String): Boolean {
        return SampleHelper.sampleIt(PMonitor.getConfig().globalSampleRate)
    }
}
