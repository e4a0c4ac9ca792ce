package com.tencent.tddiag.protocol

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Acknowledges a colouring command by its task id.
 */
class ColorLogCmdInfo(
    @SerializedName("color_task_id")
    @JvmField
    var taskId: Long = 0
)

/**
 * Acknowledges (or names) a log pull command by its task id.
 */
class PullLogCmdInfo(
    @SerializedName("pull_task_id")
    @JvmField
    var taskId: Long = 0
)

/**
 * One log pull command of the server: the time range (s) and extra paths to upload.
 */
class PullLogCmdDetail {
    @SerializedName("pull_task_id")
    @JvmField
    var taskId: Long = 0

    @SerializedName("start_stamp")
    @JvmField
    var startTimestamp: Long = 0

    @SerializedName("end_stamp")
    @JvmField
    var endTimestamp: Long = 0

    @SerializedName("path_list")
    @JvmField
    var pathList: List<String>? = null
}

/**
 * The log pull commands of a config answer.
 */
class PullLogInfo {
    @SerializedName("pull_cmds")
    @JvmField
    var cmdInfos: List<PullLogCmdDetail>? = null
}

/**
 * What an automatic upload is about.
 */
class AutoLogInfo(
    @JvmField
    var label: String = "",
    @JvmField
    var summary: String? = null
)

/**
 * Temporary COS credentials for one upload.
 */
class TmpCosSecretInfo {
    @SerializedName("tmp_secret_id")
    @JvmField
    var secretId: String? = null

    @SerializedName("tmp_secret_key")
    @JvmField
    var secretKey: String? = null

    @SerializedName("security_token")
    @JvmField
    var securityToken: String? = null

    @SerializedName("expired_time")
    @JvmField
    var expiredTime: Long = 0
}
