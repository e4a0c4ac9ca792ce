/*
 * Starts proxy change tracking by delegating to ProxyChangeListener.start.
 */
package com.tencent.crossing.lighting

import com.tencent.crossing.lighting.proxy.ProxyChangeListener

object LightingManager {
    fun init() {
        ProxyChangeListener.start()
    }
}
