package com.tencent.tddiag.protocol

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * Asks the server for this client's log config (colouring and pull commands).
 */
class ReqGetLogConfig {
    @SerializedName("client_info")
    @JvmField
    var clientInfo: ClientInfo? = null

    @SerializedName("is_color_state")
    @JvmField
    var isColorState: Boolean = false

    @JvmField
    var seq: Long = 0

    @JvmField
    var timestamp: Long = 0

    @JvmField
    var version: String? = null
}

class RspGetLogConfig {
    @JvmField
    var code: Int = 0

    @JvmField
    var msg: String? = null

    @JvmField
    var version: String? = null

    @SerializedName("server_time")
    @JvmField
    var serverTime: Long = 0

    @SerializedName("req_interval")
    @JvmField
    var reqInterval: Long = 0

    @SerializedName("color_info")
    @JvmField
    var colorInfo: ColorInfo? = null

    @SerializedName("pull_log_info")
    @JvmField
    var pullLogInfo: PullLogInfo? = null
}

/**
 * Tells the server which commands were applied.
 */
class ReqUpdateLogConfigStatus {
    @SerializedName("client_info")
    @JvmField
    var clientInfo: ClientInfo? = null

    @JvmField
    var seq: Long = 0

    @JvmField
    var timestamp: Long = 0

    @SerializedName("color_log_cmd_info")
    @JvmField
    var colorLogCmdInfo: ColorLogCmdInfo? = null

    @SerializedName("pull_log_cmd_infos")
    @JvmField
    var pullLogCmdInfos: List<PullLogCmdInfo>? = null
}

class RspUpdateLogConfigStatus {
    @JvmField
    var code: Int = 0

    @JvmField
    var msg: String? = null
}

/**
 * Tells the server how an upload stands, and asks for COS credentials when it starts.
 */
class ReqUpdateLogUploadStatus {
    @SerializedName("client_info")
    @JvmField
    var clientInfo: ClientInfo? = null

    @JvmField
    var seq: Long = 0

    @JvmField
    var timestamp: Long = 0

    @SerializedName("upload_type")
    @JvmField
    var uploadType: Int = 0

    @SerializedName("upload_status")
    @JvmField
    var uploadStatus: Int = 0

    @SerializedName("pull_log_cmd_info")
    @JvmField
    var pullLogCmdInfo: PullLogCmdInfo? = null

    @SerializedName("auto_log_info")
    @JvmField
    var autoLogInfo: AutoLogInfo? = null

    @SerializedName("cos_url")
    @JvmField
    var cosUrl: String? = null

    @SerializedName("ext_info")
    @JvmField
    var extInfo: String? = null

    @SerializedName("reason_type")
    @JvmField
    var reasonType: Int = 0

    @SerializedName("upload_fail_reason")
    @JvmField
    var uploadFailReason: String? = null

    @SerializedName("encrypted_version")
    @JvmField
    var encryptedVersion: String? = null
}

class RspUpdateLogUploadStatus {
    @JvmField
    var code: Int = 0

    @JvmField
    var msg: String? = null

    @SerializedName("server_time")
    @JvmField
    var serverTime: Int = 0

    @SerializedName("cos_secret_info")
    @JvmField
    var cosSecretInfo: TmpCosSecretInfo? = null

    @SerializedName("upload_url")
    @JvmField
    var uploadUrl: String? = null
}
