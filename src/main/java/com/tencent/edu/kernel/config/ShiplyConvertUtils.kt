/*
 * Builds a snapshot map of every RDelivery config item for sending across the Flutter channel.
 * convertAllData reads all data through the ShiplyServerConfig singleton's delivery. It then puts
 * one child map per key, holding the key, switch value, config value, debug info and hit sub-task
 * id, under "configs". The scene label and a formatted timestamp sit beside it at the top level.
 */
package com.tencent.edu.kernel.config

import com.tencent.edu.common.utils.DateUtil

object ShiplyConvertUtils {

    /**
     * Scene labels passed to convertAllData; ShiplyServerConfig sends INITIALIZED after a full
     * request succeeds and CHANGED on each data change.
     */
    const val FLUTTER_FETCHED = "flutterFetched"
    const val CHANGED = "changed"
    const val INITIALIZED = "initialized"

    fun convertAllData(scene: String): Map<String, Any> {
        val allConfigData = ShiplyServerConfig.instance.delivery?.getAllRDeliveryData(true)

        // If delivery is null or returns no data, the result is an empty map with no scene, time
        // or configs entries.
        return hashMapOf<String, Any>().also { map ->
            allConfigData?.let {
                map["scene"] = scene
                map["time"] = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")

                val set = allConfigData.entries
                // LinkedHashMap keeps the configs in the order the entries were iterated.
                val configMaps: LinkedHashMap<String, Any> = LinkedHashMap()
                set.forEach {
                    configMaps[it.key] = linkedMapOf<String, Any?>().also { child ->
                        child["key"] = it.key
                        child["switchValue"] = it.value.switchValue
                        child["configValue"] = it.value.configValue
                        child["debugInfo"] = it.value.debugInfo
                        child["hitSubTaskID"] = it.value.hitSubTaskID
                    }
                }
                map["configs"] = configMaps
            }
        }
    }
}
