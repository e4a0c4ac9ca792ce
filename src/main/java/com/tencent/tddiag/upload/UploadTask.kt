/*
 * Holds one upload: what to send, how to report it, and working values gathered during packing and
 * uploading. Kotlin @Transient makes the listener, credentials, url prefix and progress fields
 * transient, so Gson leaves them out. Fields such as clientInfo, retryCount, zipName and url are
 * still written and read back.
 */
package com.tencent.tddiag.upload

import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.TmpCosSecretInfo
import com.tencent.tddiag.protocol.UploadListener
import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class UploadTask {
    /**
     * An UploadType code; UploadHelper reads it to decide which command info goes into each
     * report.
     */
    @JvmField
    var uploadType: Int = 0

    @JvmField
    var taskId: Long = 0

    @JvmField
    var taskKey: String? = null

    @JvmField
    var label: String? = null

    @JvmField
    var summary: String? = null

    @JvmField
    var uploadId: String? = null

    @JvmField
    var startTimestamp: Long = 0

    @JvmField
    var endTimestamp: Long = 0

    @JvmField
    var objectKey: String? = null

    @JvmField
    var extraPathList: List<String>? = null

    @Transient
    var listener: UploadListener? = null

    @Transient
    var ticket: TmpCosSecretInfo? = null

    @Transient
    var urlPrefix: String? = null

    @JvmField
    var clientInfo: ClientInfo? = null

    @JvmField
    var extraInfo: String? = null

    @JvmField
    var retryCount = 0

    // helper variables
    @Transient
    var tmpPath: String? = null

    @Transient
    var etagList: Array<String?>? = null

    @Transient
    var partCount = 0

    @JvmField
    var zipName: String? = null

    @Transient
    var zipSize: Long = 0

    @JvmField
    var url: String? = null

    @Transient
    var packStartTime: Long = 0

    @Transient
    var uploadStartTime: Long = 0

    @Transient
    var finishStartTime: Long = 0
}
