/*
 * A token-bucket limiter that allows at most limit acquisitions per period. Its state is persisted
 * in SharedPreferences under keys prefixed by name, so counts survive restarts, and instances with
 * the same name share state. Permits refill one per period/limit milliseconds. tryAcquire first
 * refreshes the bucket through reserve, then takes one permit and saves.
 */
package com.tencent.tddiag.util

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.TimeUnit
import kotlin.math.min

class RateLimiter(
        context: Context,
        private val name: String,
        private val limit: Int,
        period: Long,
        timeUnit: TimeUnit
) {
    private val prefs: SharedPreferences
    private val periodMillis: Long
    private val intervalPerPermit: Double

    // last permits release time
    internal var lastUpdateMillis: Long = 0

    // num permits that can be acquired in period limit
    internal var permits: Int = 0

    init {
        check(limit > 0) { "expect limit > 0, but $limit" }
        check(period > 0) { "expect period > 0, but $period" }

        periodMillis = timeUnit.toMillis(period)
        // For example, a limit of 5 per hour gives 720000 ms per permit.
        intervalPerPermit = periodMillis.toDouble() / limit
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        loadState()

        LogUtil.d(LOG_TAG, "RateLimiter $name permits=$permits time=$lastUpdateMillis")
    }

    // load last permits and releaseTs from SharedPreferences
    private fun loadState() = try {
        // The stored count is clamped so that a lowered limit takes effect at once.
        permits = min(prefs.getInt("${name}_permits", 0), limit)
        lastUpdateMillis = prefs.getLong("${name}_time", 0)
    } catch (e: ClassCastException) {
        permits = 0
        lastUpdateMillis = 0
    }

    // save permits and releaseTs to SharedPreferences
    private fun saveState() {
        prefs.edit().putInt("${name}_permits", permits)
                .putLong("${name}_time", lastUpdateMillis)
                .apply()
    }

    internal fun reserve(now: Long) {
        val last = lastUpdateMillis
        // If the clock moved backwards or a full period passed, control falls through to a full
        // refill at now.
        if (last <= now && now < last + periodMillis) {
            // For example, 1500000 ms elapsed at 720000 per permit releases 2 permits.
            // lastUpdateMillis advances only 1440000, so the 60000 ms remainder still counts
            // toward the next permit.
            val releasedPermits = ((now - last) / intervalPerPermit).toInt()
            // Reaching or passing limit skips the partial credit and resets to a full bucket
            // stamped now.
            if (permits + releasedPermits < limit) {
                // only add the specific part of permits and nowMillis
                if (releasedPermits >= 1) {
                    permits += releasedPermits
                    lastUpdateMillis += (intervalPerPermit * releasedPermits).toInt()
                }
                return
            }
        }
        permits = limit
        lastUpdateMillis = now
    }

    fun tryAcquire(): Boolean {
        // refresh permits
        reserve(System.currentTimeMillis())
        // exceed per period limit
        if (permits > 0) {
            // State is saved only after a grant. apply writes asynchronously.
            permits--
            saveState()
            return true
        }
        return false
    }

    companion object {
        const val LOG_TAG = "tddiag.limit"
        const val PREFS_NAME = "tddiag_rate_limiter"
    }
}
