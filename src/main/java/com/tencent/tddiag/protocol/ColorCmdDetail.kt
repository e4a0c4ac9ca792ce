/*
 * Gson model of a color command, holding an end stamp, a LogLevel value and a task id, all zero by
 * default.
 */
package com.tencent.tddiag.protocol

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ColorCmdDetail {
    @SerializedName("color_end_stamp")
    @JvmField
    var endTimestamp: Int = 0

    @LogLevel
    @SerializedName("color_level")
    @JvmField
    var level = 0

    @SerializedName("color_task_id")
    @JvmField
    var taskId: Long = 0
}
