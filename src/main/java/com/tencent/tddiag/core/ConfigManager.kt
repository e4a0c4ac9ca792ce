/*
 * Schedules and applies remote log-config updates for a client. update decides whether a check is
 * due, then on the executor fetches config through ConfigHelper, applies color-level and pull-log
 * commands, acknowledges them and reports the outcome. State lives in a private SharedPreferences
 * file, mostly keyed per client guid: the last config version, the next allowed check time and the
 * ids of pull-log tasks already handled. The active color command is stored under one key shared
 * by all guids. The colored flag, restored from that command at construction, is sent with each
 * request.
 */
package com.tencent.tddiag.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ColorCmdDetail
import com.tencent.tddiag.protocol.ColorInfo
import com.tencent.tddiag.protocol.ColorLogCmdInfo
import com.tencent.tddiag.protocol.PullLogCmdInfo
import com.tencent.tddiag.protocol.PullLogInfo
import com.tencent.tddiag.protocol.RspGetLogConfig
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.GuardUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.ReportUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException
import java.util.concurrent.Executor

internal class ConfigManager(
    private val app: Application,
    private val appId: String,
    private val appKey: String,
    private val executor: Executor,
) {
    private val prefs: SharedPreferences by lazy { app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    private var colored = false

    /**
     * Records a failed check by moving the stored next-check time forward and reporting status 0
     * with ret as extra1. update passes 1 for IO errors, 2 for a non-zero server code and 3 for
     * unparseable JSON; extra4 carries the error text cut to 500.
     */
    private fun reportUpdateFailure(
        ret: Int,
        clientInfo: ClientInfo,
        cost: Long,
        source: Int,
        errMsg: String,
    ) {
        LogUtil.i(TAG, "update fail")
        val now = RequestUtil.getServerTime()
        // 失败1小时后再重试
        prefs.edit().putLong("${KEY_NEXT_CHECK}_${clientInfo.guid}", now + 1 * 60 * 60).apply()
        ReportUtil.reportAtta(
            512,
            mapOf(
                "status" to 0,
                "cost" to cost,
                "source" to source,
                "extra1" to ret,
                "extra2" to 0,
                "extra3" to 0,
                "extra4" to RequestUtil.cutTo(errMsg, 500),
            )
        )
    }

    /**
     * Handles a code-0 reply. It saves the returned version and the next check time, for example
     * server time 10000 plus reqInterval 3600 gives 13600. It then applies both command kinds,
     * acknowledges any that produced entries, adopts the server clock and reports status 1.
     */
    private fun handleConfigResponse(
        rspGetLogConfig: RspGetLogConfig,
        clientInfo: ClientInfo,
        cost: Long,
        source: Int,
    ) {
        prefs.edit()
            .putString("${KEY_VERSION}_${clientInfo.guid}", rspGetLogConfig.version)
            .putLong("${KEY_NEXT_CHECK}_${clientInfo.guid}", rspGetLogConfig.serverTime + rspGetLogConfig.reqInterval)
            .apply()

        // Both apply calls run before setServerTime below, so color expiry is judged against the
        // clock from before this reply.
        val colorLogCmdInfo = applyColorInfo(rspGetLogConfig.colorInfo)
        val pullLogCmdInfos = applyLogInfo(clientInfo.guid ?: "", rspGetLogConfig.pullLogInfo)
        LogUtil.i(TAG, "update success color=${colorLogCmdInfo != null} log=${pullLogCmdInfos != null}")

        // A reset color command and an empty pull list both yield null, so nothing is acknowledged
        // for them; the acknowledgement's result is not checked.
        if (colorLogCmdInfo != null || pullLogCmdInfos != null) {
            ConfigHelper.updateLogConfigStatus(appId, appKey, clientInfo, colorLogCmdInfo, pullLogCmdInfos)
        }

        if (rspGetLogConfig.serverTime > 0) {
            val serverTime = rspGetLogConfig.serverTime
            LogUtil.i(TAG, "setServerTime $serverTime")
            RequestUtil.setServerTime(serverTime)
        }

        ReportUtil.reportAtta(
            512,
            mapOf(
                "status" to 1,
                "cost" to cost,
                "source" to source,
                "extra1" to 0,
                "extra2" to if (colorLogCmdInfo == null) 0 else 1,
                "extra3" to (pullLogCmdInfos?.size ?: 0),
            )
        )
    }


    /**
     * Returns false when the interval test skips the check, and true once a check is queued, so
     * true does not mean the fetch succeeded. force bypasses the interval test; the network test,
     * fetch and result handling all run later on the executor.
     */
    fun update(clientInfo: ClientInfo, force: Boolean, source: Int): Boolean {
        if (!force) {
            val nextCheck = try {
                prefs.getLong("${KEY_NEXT_CHECK}_${clientInfo.guid}", 0)
            } catch (e: ClassCastException) {
                0L
            }
            // A check is skipped only while server time lies in the day ending at nextCheck.
            // Example: nextCheck 13600 gives lastCheck -72800, so time 12000 skips and 14000
            // proceeds. With no record nextCheck is 0, so any positive time proceeds.
            val lastCheck = nextCheck - 60 * 60 * 24
            val serverTime = RequestUtil.getServerTime()
            if (lastCheck <= serverTime && nextCheck >= serverTime) {
                LogUtil.i(TAG, "skip update due to interval too short")
                return false
            }
        }

        // Taken before queueing, so the reported cost includes time spent waiting on the executor.
        val start = SystemClock.elapsedRealtime()

        executor.execute {
            try {
                // With no network the task ends without a report or a new next-check time, so the
                // next update call is not held back.
                if (!RequestUtil.isNetworkConnected(app)) {
                    LogUtil.i(TAG, "skip update due to no network")
                    return@execute
                }
                val curVersion = try {
                    prefs.getString("${KEY_VERSION}_${clientInfo.guid}", "0")!!
                } catch (e: ClassCastException) {
                    "0"
                }
                LogUtil.i(TAG, "update version=$curVersion")
                try {
                    val rspGetLogConfig =
                        ConfigHelper.getLogConfig(appId, appKey, clientInfo, colored, curVersion)
                    val cost = SystemClock.elapsedRealtime() - start
                    // Only code 0 counts as success; any other code is reported as ret 2 with the
                    // code and message as text.
                    if (rspGetLogConfig.code == 0) {
                        handleConfigResponse(rspGetLogConfig, clientInfo, cost, source)
                    } else {
                        val errMsg = "${rspGetLogConfig.code} ${rspGetLogConfig.msg}"
                        reportUpdateFailure(2, clientInfo, cost, source, errMsg)
                    }
                } catch (e: IOException) {
                    LogUtil.e(TAG, "getLogConfig error", e)
                    val cost = SystemClock.elapsedRealtime() - start
                    reportUpdateFailure(1, clientInfo, cost, source, e.toString())
                } catch (e: JsonSyntaxException) {
                    LogUtil.e(TAG, "getLogConfig error", e)
                    val cost = SystemClock.elapsedRealtime() - start
                    reportUpdateFailure(3, clientInfo, cost, source, e.toString())
                }
            } catch (e: Throwable) {
                // rethrow unless debug is explicitly disabled
                if (GuardUtil.debug != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Returns the acknowledgement for a color command, or null when there is nothing to
     * acknowledge. A reset clears the flag and stored command and is not acknowledged. A live
     * command sets the level and is stored for loadColorState. An expired one is cleared but still
     * acknowledged by task id.
     */
    private fun applyColorInfo(info: ColorInfo?): ColorLogCmdInfo? {
        if (info?.resetColorLevel == true) {
            LogUtil.i(TAG, "onUpdate reset color level")
            colored = false
            prefs.edit().remove(KEY_COLOR_INFO).apply()
            return null
        }

        val colorCmd = info?.colorCmd ?: return null

        if (colorCmd.endTimestamp > RequestUtil.getServerTime()) {
            LogUtil.i(TAG, "onUpdate colorCmd level=${colorCmd.level}")
            colored = true
            TDosDiagnoseCore.setColorLevelInternal(colorCmd.level, true)
            val json = RequestUtil.toJson(colorCmd)
            prefs.edit().putString(KEY_COLOR_INFO, json).apply()
        } else {
            LogUtil.i(TAG, "onUpdate colorCmd expired")
            colored = false
            prefs.edit().remove(KEY_COLOR_INFO).apply()
        }
        return ColorLogCmdInfo(colorCmd.taskId)
    }

    /**
     * Uploads pull-log tasks not yet handled for this guid and returns one acknowledgement per
     * task in the reply, or null for a missing or empty list.
     */
    private fun applyLogInfo(
        guid: String,
        logInfo: PullLogInfo?,
    ): List<PullLogCmdInfo>? {
        val cmdInfos = logInfo?.cmdInfos?.takeIf { it.isNotEmpty() } ?: return null
        LogUtil.i(TAG, "onUpdate logCmd size=${cmdInfos.size}")
        val handledIds = loadHandledLogIds(guid)
        // The stored set is replaced by the ids in this reply alone, so ids absent from it are
        // dropped. Example: stored {7} and reply [7, 9]: 7 is skipped, 9 is uploaded, {7, 9} is
        // stored and both are acknowledged.
        val newHandledIds = HashSet<String>()
        val rspPullLogCmdInfos = mutableListOf<PullLogCmdInfo>()
        cmdInfos.forEachIndexed { index, detail ->
            val id = detail.taskId.toString()
            // Entries past the first MAX_LOG_CMDS are not uploaded, yet they still fall through to
            // be marked handled and acknowledged below.
            if (index >= MAX_LOG_CMDS) {
                // 一次最多处理 5 个
                LogUtil.i(TAG, "out of limit id=$id")
            } else if (id in handledIds) {
                // 已经处理过的
                LogUtil.i(TAG, "skip handled id=$id")
            } else {
                LogUtil.i(TAG, "upload by pull id=$id")
                // 结束时间多加1小时
                detail.endTimestamp += 60 * 60
                val task = UploadTask().apply {
                    uploadType = 1
                    taskId = detail.taskId
                    startTimestamp = detail.startTimestamp
                    endTimestamp = detail.endTimestamp
                    extraPathList = detail.pathList
                }
                // The id is marked handled right after queueing, whether or not the upload later
                // succeeds.
                TDosDiagnoseCore.uploadLogInternal(task, false)
            }
            newHandledIds.add(id)
            rspPullLogCmdInfos.add(PullLogCmdInfo(detail.taskId))
        }
        prefs.edit().putStringSet("${KEY_LOG_INFO}_${guid}", newHandledIds).apply()
        return rspPullLogCmdInfos
    }

    /**
     * Runs once from init. It restores a still-valid stored color command so the level and colored
     * flag survive restarts, and reports this only from the host process. An expired, wrongly
     * typed or unparseable entry is removed.
     */
    private fun loadColorState() {
        LogUtil.i(TAG, "load color info")
        try {
            val json = prefs.getString(KEY_COLOR_INFO, null) ?: return
            val info = RequestUtil.fromJson(json, ColorCmdDetail::class.java)
            if (info.endTimestamp > RequestUtil.getServerTime()) {
                LogUtil.i(TAG, "set color level=${info.level}")
                colored = true
                TDosDiagnoseCore.setColorLevelInternal(info.level, false)
                if (ProcessUtil.isHostProcess) {
                    ReportUtil.reportAtta(
                        544,
                        mapOf(
                            "status" to 1
                        )
                    )
                }
            } else {
                LogUtil.i(TAG, "no valid color info")
                prefs.edit().remove(KEY_COLOR_INFO).apply()
            }
        } catch (e: ClassCastException) {
            LogUtil.e(TAG, "parse colorInfo error", e)
            prefs.edit().remove(KEY_COLOR_INFO).apply()
        } catch (e: JsonSyntaxException) {
            LogUtil.e(TAG, "parse colorInfo error", e)
            prefs.edit().remove(KEY_COLOR_INFO).apply()
        }
    }

    /**
     * Returns a copy of the stored id set so the caller gets its own set; a value of the wrong
     * type is removed and treated as empty.
     */
    private fun loadHandledLogIds(guid: String): Set<String> {
        LogUtil.i(TAG, "load log infos")
        try {
            return HashSet<String>().also {
                prefs.getStringSet("${KEY_LOG_INFO}_${guid}", null)?.let { infos -> it.addAll(infos) }
            }
        } catch (e: ClassCastException) {
            LogUtil.e(TAG, "parse logInfo error", e)
            prefs.edit().remove("${KEY_LOG_INFO}_${guid}").apply()
            return hashSetOf()
        }
    }

    /**
     * Color restore is queued on the executor, so the lazy prefs file is first opened off the
     * constructing thread.
     */
    init {
        executor.execute {
            try {
                loadColorState()
            } catch (e: Throwable) {
                // rethrow unless debug is explicitly disabled
                if (GuardUtil.debug != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG = "tddiag.cfgMgr"

        private const val PREFS_NAME = "tddiag_config_record"
        private const val KEY_NEXT_CHECK = "next_check"
        private const val KEY_VERSION = "version"
        private const val KEY_COLOR_INFO = "colorInfo"
        private const val KEY_LOG_INFO = "logInfo"

        private const val MAX_LOG_CMDS = 5
    }
}
