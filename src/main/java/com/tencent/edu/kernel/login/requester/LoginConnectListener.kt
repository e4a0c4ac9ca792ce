/*
 * Notified when the login channel connects or disconnects.
 */
package com.tencent.edu.kernel.login.requester

interface LoginConnectListener {
    fun onConnected()
    fun onDisconnected()
}
