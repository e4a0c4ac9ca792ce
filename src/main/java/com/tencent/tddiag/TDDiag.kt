/*
 * Exposes a static facade over TDosDiagnoseCore for initialization, user id, push data, config
 * sync and log or file uploads. Every entry point except initialize first calls
 * TDosDiagnoseCore.getApp(), so initialize is expected to run before the others. Each entry point
 * wraps its work in the same guard: a Throwable is rethrown unless GuardUtil.debug is false, in
 * which case it is printed and the call returns quietly. The file and path upload helpers both
 * funnel into uploadLogs, which is the only place TDosDiagnoseCore.uploadLog is called.
 */
package com.tencent.tddiag

import android.app.Application
import com.tencent.tddiag.core.TDosDiagnoseCore
import com.tencent.tddiag.protocol.UploadListener
import com.tencent.tddiag.util.GuardUtil
import com.tencent.tddiag.util.ProcessUtil
import java.io.File

object TDDiag {


    @JvmStatic
    fun initialize(app: Application, config: TDDiagConfig) {
        initCore(app, config, null)
    }

    @JvmStatic
    fun initialize(app: Application, config: TDDiagConfig, host: Boolean) {
        initCore(app, config, host)
    }

    @JvmStatic
    private fun initCore(app: Application, config: TDDiagConfig, host: Boolean?) {
        // Runs outside the try block, so anything it throws propagates whatever the debug setting
        // is.
        GuardUtil.initGuard(app)
        try {
            // A null host, which only the two-argument overload passes, falls back to the
            // main-process check; an explicit host value overrides that check.
            TDosDiagnoseCore.init(app, config, host ?: ProcessUtil.isMainProcess(app))
        } catch (e: Throwable) {
            // errors are only swallowed when debug mode is explicitly off
            if (GuardUtil.debug != false) {
                throw e
            }
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun setUserId(id: String) {
        try {
            // fails when the core has not been initialized
            TDosDiagnoseCore.getApp()
            TDosDiagnoseCore.setGuid(id)
        } catch (e: Throwable) {
            if (GuardUtil.debug != false) {
                throw e
            }
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun onPush(data: String) {
        try {
            TDosDiagnoseCore.getApp()
            TDosDiagnoseCore.onPush(data)
        } catch (e: Throwable) {
            if (GuardUtil.debug != false) {
                throw e
            }
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun syncConfig(force: Boolean = false): Boolean {
        try {
            TDosDiagnoseCore.getApp()
            // Returns the core's result directly; if a failure is swallowed, the method returns
            // false instead.
            return TDosDiagnoseCore.sync(force)
        } catch (e: Throwable) {
            if (GuardUtil.debug != false) {
                throw e
            }
            e.printStackTrace()
            return false
        }
    }

    @JvmStatic
    fun uploadFiles(label: String,
                    fileList: List<File>,
                    summary: String? = null,
                    extraInfo: String? = null,
                    listener: UploadListener? = null,
                    saveSync: Boolean = false) {
        // Presized to the list length; each file becomes its absolute path so uploadLogs only
        // deals with strings.
        val paths = ArrayList<String>(fileList.size)
        for (file in fileList) {
            paths.add(file.absolutePath)
        }
        // Passes zero for both timestamps, so the upload is described only by the listed paths and
        // the other arguments.
        uploadLogs(label, 0, 0, paths, summary, extraInfo, listener, saveSync)
    }

    @JvmStatic
    fun uploadPaths(label: String,
                    pathList: List<String>,
                    summary: String? = null,
                    extraInfo: String? = null,
                    listener: UploadListener? = null,
                    saveSync: Boolean = false) = uploadLogs(label, 0, 0, pathList, summary, extraInfo, listener, saveSync)

    @JvmStatic
    fun uploadLogs(label: String,
                   startTimestamp: Long,
                   endTimestamp: Long,
                   extraPathList: List<String>? = null,
                   summary: String? = null,
                   extraInfo: String? = null,
                   listener: UploadListener? = null,
                   saveSync: Boolean = false) {
        try {
            TDosDiagnoseCore.getApp()
            // The two leading literal arguments are fixed for every caller of this facade; a null
            // extraInfo is replaced before forwarding, while a null extraPathList, summary or
            // listener goes through as null.
            TDosDiagnoseCore.uploadLog(3,
                    0,
                    startTimestamp,
                    endTimestamp,
                    extraPathList,
                    label,
                    summary,
                    extraInfo ?: "",
                    listener,
                    saveSync)
        } catch (e: Throwable) {
            if (GuardUtil.debug != false) {
                throw e
            }
            e.printStackTrace()
        }
    }
}
