package com.tencent.tddiag.protocol

/**
 * Device data that diagnose reports carry.
 */
interface DeviceInfoAdapter {
    val brand: String?
    val model: String?
}
