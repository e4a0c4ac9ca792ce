/*
 * Keeps one cached proxy setting, gProxyInfo, which starts as NO_PROXY and is refreshed by a
 * broadcast receiver for the platform proxy-change action and by getCurrentProxy. On API 23 and up
 * both paths read ConnectivityManager.getDefaultProxy. Below that, the receiver pulls host and
 * port out of the broadcast extras through reflection. start registers the receiver and stop
 * unregisters it, with isStarted keeping the two paired. Both use the context returned by
 * CrossingManager.getContext().
 */
package com.tencent.crossing.lighting.proxy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.tencent.crossing.CrossingManager
import com.tencent.crossing.lighting.ProxyInfo

object ProxyChangeListener {

    private const val TAG = "ProxyChangeListener"

    /**
     * Guards start and stop so the receiver is registered at most once; Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    private var isStarted = false

    /**
     * Shared by the receiver and getCurrentProxy; it is only ever assigned non-null values.
     */
    private var gProxyInfo: ProxyInfo = ProxyInfo.NO_PROXY

    private val proxyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                val action = intent.action
                if (action == android.net.Proxy.PROXY_CHANGE_ACTION) {
                    val cm = CrossingManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // A null default proxy leaves the cached value as it was rather than resetting
                    // it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val proxyInfo = cm.defaultProxy
                        if (proxyInfo != null) {
                            gProxyInfo = ProxyInfo(1, proxyInfo.host, proxyInfo.port)
                        }
                    } else {
                        // A null result (no proxy extra) keeps the cached value, while a NO_PROXY
                        // result replaces it.
                        extractNewProxy(intent)?.let { gProxyInfo = it }
                    }
                }
            }
        }
    }

    // Reads the proxy host and port from the broadcast extras via reflection
    private fun extractNewProxy(intent: Intent): ProxyInfo? {
        // Any failure here is logged and turns into NO_PROXY: a null bundle (through !!), a
        // missing class or method, or a failed cast.
        try {
            val recivedActionName: String
            val bundleExtraName: String
            // The reflected class name and the extra key both depend on whether the device is
            // older than Lollipop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                recivedActionName = "android.net.ProxyProperties"
                bundleExtraName = "proxy"
            } else {
                recivedActionName = "android.net.ProxyInfo"
                bundleExtraName = "android.intent.extra.PROXY_INFO"
            }
            val bundle = intent.extras

            // Returning null here, instead of NO_PROXY, tells the receiver to keep its current
            // value.
            val obj = bundle!!.get(bundleExtraName) ?: return null

            val proxyInfoClazz = Class.forName(recivedActionName)
            val getHostMeth = proxyInfoClazz.getDeclaredMethod("getHost")
            val getPortMeth = proxyInfoClazz.getDeclaredMethod("getPort")
            val chost = getHostMeth.invoke(obj) as String
            val cport = getPortMeth.invoke(obj) as Int
            // The PAC URL is only logged and never reaches the result; the getter returns a String
            // on KitKat and a Uri from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                val getPacFileUrlMeth = proxyInfoClazz.getDeclaredMethod("getPacFileUrl")
                val cpacFileUrl = getPacFileUrlMeth.invoke(obj) as String
                if (!TextUtils.isEmpty(cpacFileUrl)) {
                    Log.i(TAG, "pacFileUrl: " + cpacFileUrl)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val getPacFileUrlMeth = proxyInfoClazz.getDeclaredMethod("getPacFileUrl")
                val cpacFileUrl = getPacFileUrlMeth.invoke(obj) as Uri
                if (Uri.EMPTY != cpacFileUrl) {
                    Log.i(TAG, "pacFileUrl: " + cpacFileUrl)
                }
            }
            // A proxy is reported only when both fields are usable; for example, host "" or port
            // -1 falls through to NO_PROXY.
            if (!chost.isBlank() && cport > 0) {
                return ProxyInfo(1, chost, cport)
            }
        } catch (e: Exception) {
            Log.e(TAG, "e: " + e)
        }
        return ProxyInfo.NO_PROXY

    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(android.net.Proxy.PROXY_CHANGE_ACTION)
        CrossingManager.getContext().registerReceiver(proxyReceiver, filter)
    }

    private fun unregisterReceiver() {
        CrossingManager.getContext().unregisterReceiver(proxyReceiver)
    }

    /**
     * On API 23 and up this re-reads the system proxy on every call; below that it returns
     * whatever the receiver last stored, which is NO_PROXY if no broadcast has arrived yet.
     */
    fun getCurrentProxy(): ProxyInfo? {
        val cm = CrossingManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val proxyInfo = cm.defaultProxy
            if (proxyInfo != null) {
                gProxyInfo = ProxyInfo(1, proxyInfo.host, proxyInfo.port)
            }
        }
        return gProxyInfo
    }

    fun start() {
        if (isStarted)
            return
        registerReceiver()
        isStarted = true
    }

    fun stop() {
        if (!isStarted)
            return
        unregisterReceiver()
        isStarted = false
    }
}
