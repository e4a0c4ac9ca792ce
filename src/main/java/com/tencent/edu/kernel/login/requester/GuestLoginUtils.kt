/*
 * Starts a visitor login only after the login channel is connected, waiting through listeners when
 * it is not. If the manager already reports a connection, the login starts at once. Otherwise a
 * connect listener is registered. On connect it either logs in right away or waits for a readiness
 * listener first. On disconnect it reports failure to the callback.
 */
package com.tencent.edu.kernel.login.requester

import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.login.mgr.LoginMgr

object GuestLoginUtils {
    /**
     * Code passed to onFailed when the channel disconnects before a visitor login could start.
     */
    private const val GUEST_LOGIN_FAILED_CODE = -100

    /**
     * 游客登录
     */
    internal fun loginAsVisitor(callback: LoginMgr.GuestLoginCallback?) {
        LoginMgr.getInstance().visitorLogin(callback)
    }

    fun startGuestLogin(callback: LoginMgr.GuestLoginCallback?) {
        val isTinyConnect = GeneralLoginManager.getInstance().isConnected()
        LogUtils.d("EDU-Launch.", "GuestLoginUtils LoginFlow-handleGuestLogin isTinyConnect: $isTinyConnect")
        if (isTinyConnect) {
            loginAsVisitor(callback)
            return
        }
        GeneralLoginManager.getInstance().addConnectListener(object : LoginConnectListener {
            override fun onConnected() {
                LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tiny onConnected")
                // The listener removes itself first, so later connect events cannot start a second
                // visitor login.
                GeneralLoginManager.getInstance().removeConnectListener(this)
                val isTinyLoginReady = GeneralLoginManager.getInstance().isLoginRequesterReady()
                LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tiny onConnected isTinyLoginReady:  $isTinyLoginReady")
                if (isTinyLoginReady) {
                    loginAsVisitor(callback)
                } else {
                    GeneralLoginManager.getInstance().addLoginReadyListener(object : LoginPrepareListener {
                        override fun onReady() {
                            LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tinyLoginOnReady")
                            GeneralLoginManager.getInstance().removeLoginReadyListener(this)
                            loginAsVisitor(callback)
                        }
                    })
                }
            }

            override fun onDisconnected() {
                GeneralLoginManager.getInstance().removeConnectListener(this)
                // The callback is nullable, so with no callback this failure is only logged.
                callback?.onFailed(GUEST_LOGIN_FAILED_CODE)
                LogUtils.d("EDU-Launch.", "LoginFlow-handleGuestLogin tiny onDisconnected downgrade to login page.")
            }
        })
    }
}
