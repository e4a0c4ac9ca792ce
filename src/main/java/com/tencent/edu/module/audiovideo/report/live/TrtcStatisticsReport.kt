/*
 * Collects TRTC statistics callbacks for one session and submits a single summary on reportClose.
 * handleStatisticsUpdate adds each callback's figures into running totals. It splits remote
 * streams into the sub stream and all other streams, which count as main. reportClose submits
 * averaged CPU, loss, RTT and per-stream block rates together with summed byte counts and block
 * times. It then resets every field so a later session starts from zero.
 */
package com.tencent.edu.module.audiovideo.report.live

import com.tencent.edu.kernel.report.Report
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCStatistics

class TrtcStatisticsReport {
    // sdk 提供的基础统计数据
    private var sampleCount = 0
    private var totalAppCpu = 0
    private var totalDownLoss = 0
    private var totalGatewayRtt = 0
    private var totalUpLoss = 0
    private var totalReceiveBytes: Long = 0
    private var totalSendBytes: Long = 0

    // sdk 提供的流统计数据
    private var mainAudioBlockTime = 0
    private var mainVideoBlockTime = 0
    private var subAudioBlockTime = 0
    private var subVideoBlockTime = 0

    /**
     * Sums of per-callback block rates across every remote stream of that kind, divided by
     * sampleCount only at close.
     */
    private var mainAudioBlockRate = 0
    private var mainVideoBlockRate = 0
    private var subAudioBlockRate = 0
    private var subVideoBlockRate = 0

    private fun resetStatistics() {
        sampleCount = 0
        totalAppCpu = 0
        totalDownLoss = 0
        totalGatewayRtt = 0
        totalUpLoss = 0
        totalReceiveBytes = 0
        totalSendBytes = 0

        mainAudioBlockTime = 0
        mainVideoBlockTime = 0
        subAudioBlockTime = 0
        subVideoBlockTime = 0

        mainAudioBlockRate = 0
        mainVideoBlockRate = 0
        subAudioBlockRate = 0
        subVideoBlockRate = 0
    }

    fun handleStatisticsUpdate(statistics: TRTCStatistics) {
        ++sampleCount
        totalAppCpu += statistics.appCpu
        totalDownLoss += statistics.downLoss
        totalGatewayRtt += statistics.gatewayRtt
        totalUpLoss += statistics.upLoss
        totalReceiveBytes += statistics.receiveBytes
        totalSendBytes += statistics.sendBytes

        // Any stream type other than the sub stream counts as main, so several main remote streams
        // add their rates together: two streams at rate 10 over 4 samples give 80 / 4 = 20.
        for (rs in statistics.remoteArray) {
            if (rs.streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                // 辅路
                subAudioBlockTime += rs.audioTotalBlockTime
                subVideoBlockTime += rs.videoTotalBlockTime
                subAudioBlockRate += rs.audioBlockRate
                subVideoBlockRate += rs.videoBlockRate
            } else {
                mainAudioBlockTime += rs.audioTotalBlockTime
                mainVideoBlockTime += rs.videoTotalBlockTime
                mainAudioBlockRate += rs.audioBlockRate
                mainVideoBlockRate += rs.videoBlockRate
            }
        }
    }

    fun reportClose() {
        // Returning early avoids dividing by zero, and the fields are left untouched in that case.
        if (0 == sampleCount) {
            return
        }

        // CPU, loss, RTT and block rates are reported as per-callback averages, while bytes and
        // block times are reported as running sums.
        val appCpu = totalAppCpu / sampleCount
        val downLoss = totalDownLoss / sampleCount
        val gatewayRtt = totalGatewayRtt / sampleCount
        val upLoss = totalUpLoss / sampleCount
        val mainAudioBlockRate1 = mainAudioBlockRate / sampleCount
        val mainVideoBlockRate1 = mainVideoBlockRate / sampleCount
        val subAudioBlockRate1 = subAudioBlockRate / sampleCount
        val subVideoBlockRate1 = subVideoBlockRate / sampleCount

        Report.customDataBulider()
            .addParam("app_cpu", appCpu.toString())
            .addParam("down_loss", downLoss.toString())
            .addParam("gateway_rtt", gatewayRtt.toString())
            .addParam("up_loss", upLoss.toString())
            .addParam("send_bytes", totalSendBytes.toString())
            .addParam("receive_bytes", totalReceiveBytes.toString())
            .addParam("main_stream_audio_block_rate", mainAudioBlockRate1.toString())
            .addParam("main_stream_video_block_rate", mainVideoBlockRate1.toString())
            .addParam("sub_stream_audio_block_rate", subAudioBlockRate1.toString())
            .addParam("sub_stream_video_block_rate", subVideoBlockRate1.toString())
            .addParam("main_stream_audio_block_time", mainAudioBlockTime.toString())
            .addParam("main_stream_video_block_time", mainVideoBlockTime.toString())
            .addParam("sub_stream_audio_block_time", subAudioBlockTime.toString())
            .addParam("sub_stream_video_block_time", subVideoBlockTime.toString())
            .submit("trtc_live_player_end_info")
        resetStatistics()
    }
}
