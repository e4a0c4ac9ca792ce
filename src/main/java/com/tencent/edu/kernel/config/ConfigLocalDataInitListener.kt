/*
 * Receives the RDelivery callback for finished local data loading and only writes an info log
 * line.
 */
package com.tencent.edu.kernel.config

import com.tencent.edu.common.utils.LogUtils
import com.tencent.rdelivery.listener.LocalDataInitListener

internal class ConfigLocalDataInitListener : LocalDataInitListener {
    override fun onInitFinish() {
        LogUtils.i("ShiplyServerConfig", "ConfigCustomLocalDataInitListener onInitFinish")
    }
}
