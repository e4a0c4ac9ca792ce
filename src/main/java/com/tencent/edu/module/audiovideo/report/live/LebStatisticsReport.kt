/*
 * Measures one LEB live playback session. Loading and playing callbacks add up stall time, and
 * statistics callbacks add CPU and frame-rate samples. reportClose submits the averages plus total
 * stall time, then clears all fields for the next session.
 */
package com.tencent.edu.module.audiovideo.report.live

import com.tencent.edu.kernel.report.Report
import com.tencent.live2.V2TXLiveDef

class LebStatisticsReport {
    private var loading = false
    private var loadingStartTime: Long = 0
    private var totalBlockTime: Long = 0
    private var sampleCount = 0
    private var totalAppCpu = 0
    private var totalFps = 0

    private fun resetStatistics() {
        loading = false
        loadingStartTime = 0
        totalBlockTime = 0
        sampleCount = 0
        totalAppCpu = 0
        totalFps = 0
    }

    /**
     * Repeated loading calls during a stall are ignored, so the stall is timed from the first one.
     */
    fun handleLebLiveOnVideoLoading() {
        if (loading) {
            return
        }

        loading = true
        loadingStartTime = System.currentTimeMillis()
    }

    /**
     * A playing event with no loading event before it adds nothing to the block time.
     */
    fun handleLebLiveOnVideoPlaying() {
        if (loading) {
            val blockTime = System.currentTimeMillis() - loadingStartTime
            totalBlockTime += blockTime

            loadingStartTime = 0
            loading = false
        }
    }

    fun handleLebLiveStatisticsUpdate(lebStatistics: V2TXLiveDef.V2TXLivePlayerStatistics) {
        ++sampleCount
        totalAppCpu += lebStatistics.appCpu
        totalFps += lebStatistics.fps.toInt()
    }

    fun reportClose() {
        if (0 == sampleCount) {
            return
        }

        // Integer averages truncate: fps samples of 24, 25 and 26 give 75 / 3 = 25.
        val appCpu = totalAppCpu / sampleCount
        val fps = totalFps / sampleCount
        Report.customDataBulider()
            .addParam("app_cpu", appCpu.toString())
            .addParam("fps", fps.toString())
            .addParam("video_total_block_time", totalBlockTime.toString())
            .submit("qwebrtc_live_player_end_info")
        resetStatistics()
    }
}
