package com.tencent.qapmsdk.iocommon.hooks

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.NativeLibraryLoader
import kotlin.jvm.JvmField

/**
 * Loads the native library and installs the registered hookers.
 */
abstract class JniBridge {
    companion object {
        private const val TAG: String = "QAPM_iocommon_JniBridge"
    }

    private val hookers = ArrayList<Hooker>()

    @JvmField protected var enabled = false

    @JvmField protected var hookSuccess = false

    private var libLoaded: Boolean = false

    protected abstract fun installNativeHooks()

    // Stops at the first hooker that fails; the rest are not installed.
    private fun allHookersSucceeded(): Boolean {
        var ok = true
        if (enabled) {
            for (hooker in hookers) {
                ok = if (ok) hooker.install() else false
            }
        }
        return ok
    }

    private fun loadLibrary(soName: String): Boolean {
        // A failed load leaves libLoaded false, so the next connect tries loading again.
        if (libLoaded) {
            return true
        }
        //加载so
        libLoaded = NativeLibraryLoader.load(soName)
        return libLoaded
    }

    private fun unhookAll() {
        // Undoes hooks once a connect has attempted to install them.
        if (enabled) {
            for (hooker in hookers) {
                hooker.uninstall()
            }
        }
    }

    fun reset() {
        // Must run before enabled is cleared, because unhookAll checks it.
        unhookAll()
        enabled = false
        hookSuccess = false
    }

    protected fun addHooker(hooker: Hooker) {
        hookers.add(hooker)
    }

    fun connect(soName: String): Boolean {
        Logger.d(TAG, "connect isHookSuccess:  $hookSuccess")
        // Once hooked, later calls return true without reloading or reinstalling.
        if (hookSuccess) {
            return true
        }
        if (!loadLibrary(soName)) {
            Logger.e(TAG, "install loadJni failed")
            return false
        }
        var isHooked = false
        // Runs outside the try, so an Error thrown here escapes connect.
        installNativeHooks()
        try {
            // Must be set first; allHookersSucceeded installs nothing while disabled.
            enabled = true
            isHooked = allHookersSucceeded()
        } catch (throwable: Error) {
            Logger.e(TAG, "call jni method error ")
        }
        hookSuccess = isHooked
        return isHooked
    }

}
