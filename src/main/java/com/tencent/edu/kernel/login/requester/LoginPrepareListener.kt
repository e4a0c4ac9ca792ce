/*
 * Notified once the login requester becomes ready to send requests.
 */
package com.tencent.edu.kernel.login.requester

interface LoginPrepareListener {
    fun onReady()
}
