package com.tencent.qmethod.monitor.base

/**
 * Told when the user's consent to the privacy policy changes.
 */
interface IMonitorStateChangeListener {
    fun onUserPolicyStateChange(isAgree: Boolean)
}
