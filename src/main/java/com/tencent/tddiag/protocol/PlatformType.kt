/*
 * Platform codes stored in ClientInfo.platform: 0 is unknown, 1 is Android and 2 is iOS.
 */
package com.tencent.tddiag.protocol

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class PlatformType {
    companion object {
        const val UNKNOWN = 0
        const val ANDROID = 1
        const val IOS = 2
    }
}
