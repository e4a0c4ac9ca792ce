/*
 * Records activity lifecycle events as timestamped strings in a fixed-size ring buffer and exports
 * them as a JSON array. onActivityLifecycleChanged builds each entry, addEntry stores it at
 * writeIndex modulo LOG_SIZE, and getOperationLog reads back at most LOG_SIZE entries. reset only
 * rewinds the index, so older slots are ignored rather than cleared.
 */
package com.tencent.rmonitor.common.lifecycle

import android.app.Activity
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OperationLog {
    private val activityClassName = Activity::class.qualifiedName
    private val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    // Ring buffer holding the most recent LOG_SIZE entries
    private val entries: Array<String> = Array(LOG_SIZE) { "" }
    private var writeIndex = 0
    private fun addEntry(entry: String) {
        entries[writeIndex % LOG_SIZE] = entry
        if (++writeIndex < 0) {
            writeIndex = LOG_SIZE + writeIndex % LOG_SIZE // wrap back to a positive index after overflow
        }
    }

    // Returns the stored entries, newest first
    fun getOperationLog(): JSONArray {
        val startIndex =
            if (writeIndex > LOG_SIZE) writeIndex - LOG_SIZE else 0
        val endIndex = writeIndex - 1
        val ret = JSONArray()
        // With writeIndex 35, the loop runs from index 34 down to 5, giving 30 entries; with
        // writeIndex 0 it doesn't run and the array is empty.
        for (ind in endIndex downTo startIndex) {
            ret.put(entries[ind % LOG_SIZE])
        }
        return ret
    }

    fun onActivityLifecycleChanged(activity: Activity, action: String) {
        val curTime = timeFormat.format(Date())
        // An instance of exactly android.app.Activity is logged as an app switch, not by class
        // name.
        if (activity.javaClass.name == activityClassName) {
            addEntry("$curTime app switch to $action")
        } else {
            addEntry("$curTime ${activity.javaClass.name} $action")
        }
    }

    fun reset() {
        writeIndex = 0
    }
}
