/*
 * Carries diagnose commands between processes of the same app through package-scoped broadcasts
 * guarded by a package-named permission. The host process listens for upload requests and runs
 * them, other processes listen for color-level changes, and every process listens for flush.
 * Senders use the companion's broadcast functions, which set the package and the required
 * permission. A process receives none of these commands until register has been called in it.
 */
package com.tencent.tddiag.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.RequestUtil
import java.util.concurrent.atomic.AtomicBoolean

internal class TDosDiagnoseBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_SET_COLOR_LEVEL -> {
                // Applied only outside the host process. A missing level extra reads as 0 and,
                // like any value outside 1..7, is ignored.
                if (!ProcessUtil.isHostProcess) {
                    val level = intent.getIntExtra(KEY_LEVEL, 0)
                    LogUtil.i(LOG_TAG, "onReceive setColorLevel $level")
                    if (level in 1..7) {
                        TDosDiagnoseCore.setColorLevelInternal(level, false)
                    }
                }
            }
            ACTION_UPLOAD_LOG -> {
                // Only the host runs uploads. A missing task extra, unparseable JSON or a null
                // parse result is dropped after logging.
                if (ProcessUtil.isHostProcess) {
                    val json = intent.getStringExtra(KEY_TASK)
                    val saveSync = intent.getBooleanExtra(KEY_SAVE_SYNC, false)
                    LogUtil.i(LOG_TAG, "onReceive uploadLog $json")
                    try {
                        if (json != null) {
                            val task = RequestUtil.fromJson(json, UploadTask::class.java)
                            if (task != null) {
                                TDosDiagnoseCore.uploadLogInternal(task, saveSync)
                            }
                        }
                    } catch (e: JsonSyntaxException) {
                        LogUtil.e(LOG_TAG, "parse task error", e)
                    }
                }
            }
            ACTION_FLUSH_LOG -> {
                TDosDiagnoseCore.asyncFlushLogInternal()
            }
        }
    }

    companion object {
        private const val LOG_TAG = "tddiag.receiver"

        private const val PERMISSION_SUFFIX = ".permission.TDOS_DIAGNOSE_BROADCAST"

        private const val ACTION_SET_COLOR_LEVEL = "com.tencent.tddiag.ACTION_SET_COLOR_LEVEL"
        private const val ACTION_UPLOAD_LOG = "com.tencent.tddiag.ACTION_UPLOAD_LOG"
        private const val ACTION_FLUSH_LOG = "com.tencent.tddiag.ACTION_FLUSH_LOG"

        private const val KEY_LEVEL = "level"
        private const val KEY_TASK = "task"
        private const val KEY_SAVE_SYNC = "saveSync"


        /**
         * Setting the package limits delivery to this app, and the permission limits it to
         * receivers holding the package name plus PERMISSION_SUFFIX.
         */
        private fun sendBroadcastToSelf(context: Context, intent: Intent) {
            val pkg = context.packageName
            intent.`package` = pkg
            context.sendBroadcast(intent, "$pkg$PERMISSION_SUFFIX")
        }

        fun broadcastColorLevel(context: Context, @LogLevel level: Int) {
            val intent = Intent(ACTION_SET_COLOR_LEVEL).apply {
                putExtra(KEY_LEVEL, level)
            }
            sendBroadcastToSelf(context, intent)
        }

        fun broadcastFlushLog(context: Context) {
            val intent = Intent(ACTION_FLUSH_LOG)
            sendBroadcastToSelf(context, intent)
        }

        /**
         * The task travels as JSON and is parsed back with the same RequestUtil helper in
         * onReceive.
         */
        fun broadcastUploadLog(context: Context, task: UploadTask, saveSync: Boolean) {
            val intent = Intent(ACTION_UPLOAD_LOG).apply {
                putExtra(KEY_TASK, RequestUtil.toJson(task))
                putExtra(KEY_SAVE_SYNC, saveSync)
            }
            sendBroadcastToSelf(context, intent)
        }

        /**
         * Held in the companion, so register takes effect once per process even if called
         * repeatedly.
         */
        private val registered = AtomicBoolean(false)

        /**
         * host picks which action besides flush is registered, matching the process checks in
         * onReceive. The permission argument admits only senders holding it, and with no handler
         * given onReceive runs on the main thread.
         */
        fun register(context: Context, host: Boolean) {
            if (registered.compareAndSet(false, true)) {
                val filter = IntentFilter().apply {
                    addAction(ACTION_FLUSH_LOG)
                    if (host) {
                        addAction(ACTION_UPLOAD_LOG)
                    } else {
                        addAction(ACTION_SET_COLOR_LEVEL)
                    }
                }
                val receiver = TDosDiagnoseBroadcastReceiver()
                val permission = context.packageName + PERMISSION_SUFFIX
                context.registerReceiver(receiver, filter, permission, null)
            }
        }
    }
}
