package com.tencent.qmethod.monitor.report.base.reporter

import com.tencent.qmethod.pandoraex.core.PLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the report SDK's delivery of the privacy monitor's records. Builds monitor report
 * records. No report server is configured in this build, so batches are only logged; a delivery can
 * be set with setDelivery.
 */
object BeaconCore {

    private const val TAG = "BeaconCore"

    /** Receives each batch of records when set. */
    @Volatile
    var delivery: ((JSONArray) -> Unit)? = null

    /** One record: the event key and its fields as "p1".."pN". */
    @JvmStatic
    fun getReportInfo(appKey: String, eventKey: String, vararg params: String): JSONObject {
        val record = JSONObject()
        record.put("app_key", appKey)
        record.put("event_code", eventKey)
        record.put("time", System.currentTimeMillis())
        params.forEachIndexed { i, p -> record.put("p${i + 1}", p) }
        return record
    }

    @JvmStatic
    fun batchReport(records: JSONArray) {
        val d = delivery
        if (d != null) {
            d(records)
        } else {
            PLog.d(TAG, "report ${records.length()} records (no delivery set)")
        }
    }
}
