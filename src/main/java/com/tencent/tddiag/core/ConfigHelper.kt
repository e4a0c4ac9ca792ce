/*
 * Wraps the two signed HTTP calls to the log-config service: fetching the current log
 * configuration and reporting back which of its commands were handled. Both calls build a request
 * with a fresh sequence and the current server time, serialize it to JSON, sign that exact JSON
 * with the app id and key into headers, log it, post it and parse the reply. getLogConfig lets
 * network and parse errors reach its caller. updateLogConfigStatus logs them and returns null, so
 * a failed acknowledgement never stops the caller.
 */
package com.tencent.tddiag.core

import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ColorLogCmdInfo
import com.tencent.tddiag.protocol.PullLogCmdInfo
import com.tencent.tddiag.protocol.ReqGetLogConfig
import com.tencent.tddiag.protocol.ReqUpdateLogConfigStatus
import com.tencent.tddiag.protocol.RspGetLogConfig
import com.tencent.tddiag.protocol.RspUpdateLogConfigStatus
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException

internal object ConfigHelper {
    private const val LOG_TAG = "tddiag.config"
    private const val GET_LOG_CONFIG_PATH =
        "log_config/trpc.rconfig.log_task_svr.GetLogConfigService/GetLogConfig"
    private const val UPDATE_LOG_STATUS_PATH =
        "log_config/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogConfigStatus"

    @Throws(JsonSyntaxException::class, IOException::class)
    fun getLogConfig(
        appId: String,
        appKey: String,
        clientInfo: ClientInfo,
        isColored: Boolean,
        version: String
    ): RspGetLogConfig {
        val req = ReqGetLogConfig().apply {
            this.clientInfo = clientInfo
            this.isColorState = isColored
            this.seq = RequestUtil.generateSequence()
            this.timestamp = RequestUtil.getServerTime()
            this.version = version
        }
        // The signature is computed over this exact string and the same string is posted, so the
        // body must not be re-serialized between signing and sending.
        val json = RequestUtil.toJson(req)
        val headers = RequestUtil.generateSignature(appId, appKey, json)
        LogUtil.i(LOG_TAG, "getLogConfig req=$json")
        // An IOException from the post is not caught here; ConfigManager.update records it as
        // failure code 1.
        val respJson = RequestUtil.postRequest(GET_LOG_CONFIG_PATH, headers, json)
        LogUtil.i(LOG_TAG, "getLogConfig rsp=$respJson")
        try {
            return RequestUtil.fromJson(respJson, RspGetLogConfig::class.java)
        } catch (e: JsonSyntaxException) {
            // The raw response is added to the message so the failure text that ConfigManager
            // reports as code 3 shows what could not be parsed.
            throw JsonSyntaxException("${e.message} rsp=$respJson")
        }
    }

    fun updateLogConfigStatus(
        appId: String,
        appKey: String,
        clientInfo: ClientInfo,
        colorInfo: ColorLogCmdInfo?,
        logInfos: List<PullLogCmdInfo>?
    ): RspUpdateLogConfigStatus? {
        // Any IO or JSON failure ends in a logged error and a null result; other exceptions still
        // propagate.
        try {
            val req = ReqUpdateLogConfigStatus().apply {
                this.clientInfo = clientInfo
                this.seq = RequestUtil.generateSequence()
                this.timestamp = RequestUtil.getServerTime()
                this.colorLogCmdInfo = colorInfo
                this.pullLogCmdInfos = logInfos
            }
            val json = RequestUtil.toJson(req)
            val headers = RequestUtil.generateSignature(appId, appKey, json)
            LogUtil.i(LOG_TAG, "updateLogConfigStatus req=$json")
            val respJson = RequestUtil.postRequest(UPDATE_LOG_STATUS_PATH, headers, json)
            LogUtil.i(LOG_TAG, "updateLogConfigStatus rsp=$respJson")
            return RequestUtil.fromJson(respJson, RspUpdateLogConfigStatus::class.java)
        } catch (e: IOException) {
            LogUtil.e(LOG_TAG, "updateLogConfigStatus error", e)
        } catch (e: JsonSyntaxException) {
            LogUtil.e(LOG_TAG, "updateLogConfigStatus error", e)
        }
        return null
    }
}
