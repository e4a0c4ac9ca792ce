/*
 * Gson wrapper that pairs an optional ColorCmdDetail with a reset_color_level flag that defaults
 * to false.
 */
package com.tencent.tddiag.protocol

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ColorInfo {
    @SerializedName("color_cmd")
    @JvmField
    var colorCmd: ColorCmdDetail? = null

    @SerializedName("reset_color_level")
    @JvmField
    var resetColorLevel = false
}
