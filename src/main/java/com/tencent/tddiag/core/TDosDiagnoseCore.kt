/*
 * Holds the process-wide state of the diagnostics core and routes calls from the public API to the
 * config, upload and broadcast helpers. init must run first: it stores the application, the
 * adapters, one single-thread scheduled executor and a ConfigManager, and in the host process it
 * also creates the UploadManager and schedules a delayed task. setGuid then builds the ClientInfo
 * that sync, onPush and uploadLogInternal all read and pass on. Push, sync and upload handling run
 * only in the host process, so uploadLog in other processes is forwarded by broadcast instead.
 */
package com.tencent.tddiag.core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.tddiag.TDDiagConfig
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.DeviceInfoAdapter
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.protocol.LoggerAdapter
import com.tencent.tddiag.protocol.UploadListener
import com.tencent.tddiag.protocol.UploadType
import com.tencent.tddiag.upload.UploadManager
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.GuardUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.ReportUtil
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal object TDosDiagnoseCore {
    private const val TAG = "tddiag.core"
    /**
     * Delay before the delayed preferences task runs on the shared executor after init.
     */
    private const val INIT_DELAY_SECONDS = 10L
    /**
     * Fixed wait, in milliseconds, for a non-host caller that asked for a synchronous save, since
     * the broadcast itself returns at once.
     */
    private const val SAVE_WAIT_MS = 500L

    /**
     * 应用上下文
     */
    private var app: Application? = null

    /**
     * 获取应用上下文
     */
    fun getApp(): Application {
        // Any call that reaches this before init, including getUuid, throws here.
        return app ?: throw IllegalStateException("must call TDDiag.initialize() first")
    }

    /**
     * 应用版本号
     */
    private var appVersion: String? = null

    /**
     * 客户端信息
     */
    private lateinit var clientInfo: ClientInfo


    /**
     * 日志适配器
     */
    private lateinit var loggerAdapter: LoggerAdapter

    /**
     * 设备信息适配器
     */
    private lateinit var deviceInfoAdapter: DeviceInfoAdapter


    /**
     * 任务调度器
     */
    private lateinit var executor: ScheduledExecutorService

    /**
     * 配置管理器
     */
    private lateinit var configManager: ConfigManager

    /**
     * 上传管理器
     */
    private lateinit var uploadManager: UploadManager

    /**
     * 获取设备信息适配器
     */
    fun getDeviceInfoAdapter(): DeviceInfoAdapter {
        // Reading a lateinit field before init throws UninitializedPropertyAccessException rather
        // than returning null.
        return deviceInfoAdapter
    }

    /**
     * 获取客户端唯一标识
     */
    fun getUuid(): String {
        return Uuid.obtain(getApp())
    }

    /**
     * 客户端唯一标识
     */
    private object Uuid {

        private const val PREFS_NAME = "tddiag_uuid"

        private const val KEY_UUID = "uuid"

        /**
         * 客户端唯一标识
         */
        private var cachedUuid: String? = null

        /**
         * Lazily loads or creates the id once per process and caches it; the cache is checked and
         * set without locking.
         */
        fun obtain(app: Application): String {
            if (cachedUuid == null) {
                val sp = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                var uuid: String? = null
                // A non-string value stored under the key makes getString throw; it is then
                // handled as if no id were stored, so a new one is written over it.
                try {
                    uuid = sp.getString(KEY_UUID, null)
                } catch (_: ClassCastException) {
                    // ignore
                }
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString()
                    // apply writes to disk in the background, so the new id is cached and returned
                    // before the write is known to have finished.
                    sp.edit().putString(KEY_UUID, uuid).apply()
                }
                cachedUuid = uuid
            }
            return cachedUuid!!
        }
    }

    /**
     * 初始化
     */
    fun init(app: Application, config: TDDiagConfig, host: Boolean) {
        // 初始化日志适配器
        LogUtil.setLoggerAdapter(config.loggerAdapter)
        LogUtil.i(TAG, "init host=$host")

        // 记录应用上下文
        this.app = app

        // 初始化进程判断工具
        ProcessUtil.isHostProcess = host

        // 记录应用版本号
        this.appVersion = config.appVersion
        this.loggerAdapter = config.loggerAdapter
        this.deviceInfoAdapter = config.deviceInfoAdapter
        // Created once per init and shared by ConfigManager, the delayed preferences task and
        // asyncFlushLogInternal, so their work runs one after another on a single thread.
        this.executor = Executors.newSingleThreadScheduledExecutor()

        // 初始化配置管理器
        configManager = ConfigManager(
                app,
                config.appId,
                config.appKey,
                executor
        )


        // 初始化广播接收器
        TDosDiagnoseBroadcastReceiver.register(app, host)

        // 仅在主进程初始化上传管理器
        if (host) {
            // Only the host process gets an UploadManager; uploadLogInternal is guarded by the
            // host check, so non-host processes never reach the lateinit field.
            uploadManager = UploadManager(
                    app,
                    config.appId,
                    config.appKey,
                    loggerAdapter
            )
            scheduleBuglyInit(app, executor)
        }

    }

    /**
     * 调度Bugly初始化
     */
    private fun scheduleBuglyInit(context: Context, executor: ScheduledExecutorService) {
        // Runs once, INIT_DELAY_SECONDS after init, on the same executor as config updates.
        executor.schedule(BuglyInitTask(context), INIT_DELAY_SECONDS, TimeUnit.SECONDS)
    }

    /**
     * 初始化Bugly
     */
    private class BuglyInitTask(private val context: Context) : Runnable {

        override fun run() {

            val sp = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE)

            val lastBuglyVersion = sp.getString("YOUR_BUGLY_APP_ID", null)

            // Writes the version string only when the stored value differs, so it runs at most
            // once per version string, and on later starts it only logs.
            if ("0.2.1" != lastBuglyVersion) {
                LogUtil.i(TAG, "initBugly appid=YOUR_BUGLY_APP_ID, version=0.2.1")
                sp.edit().putString("YOUR_BUGLY_APP_ID", "0.2.1").apply()
            } else {
                LogUtil.d(TAG, "initBugly skip same version")
            }

        }
    }

    /**
     * 触发配置更新
     *
     * @param data 推送的数据，当前没有实际应用场景，暂时不处理
     */
    fun onPush(data: String) {
        LogUtil.i(TAG, "onPush $data")
        // Throws IllegalStateException in a non-host process instead of returning quietly.
        check(ProcessUtil.isHostProcess) { "call on host process only" }
        // A push that arrives before setGuid, or after an empty guid, is logged and dropped.
        if (!::clientInfo.isInitialized || clientInfo.guid.isNullOrEmpty()) {
            LogUtil.i(TAG, "ignored push due to guid not set")
            return
        }
        // Passes true and 1 to update, unlike setGuid and sync, which pass 0.
        configManager.update(clientInfo, true, 1)
    }

    /**
     * 设置客户端 guid
     *
     * @param guid 客户端唯一标识
     */
    fun setGuid(guid: String) {
        LogUtil.i(TAG, "setGuid $guid")
        check(ProcessUtil.isHostProcess) { "call on host process only" }
        // 判断是否需要更新
        if (::clientInfo.isInitialized && clientInfo.guid == guid) {
            return
        }

        ReportUtil.setGuid(guid)
        val app = getApp()
        clientInfo = ClientInfo(
                app,
                guid,
                Uuid.obtain(app),
                deviceInfoAdapter,
                appVersion
        )
        // An empty guid still replaces clientInfo, but no config update is requested; sync, onPush
        // and most uploads then refuse to run.
        if (guid.isNotEmpty()) {
            configManager.update(clientInfo, false, 0)
        }
    }

    /**
     * 主动向服务端同步配置
     *
     * @param force 是否强制同步
     */
    fun sync(force: Boolean): Boolean {
        LogUtil.i(TAG, "sync force=$force")
        check(ProcessUtil.isHostProcess) { "call on host process only" }
        if (!::clientInfo.isInitialized || clientInfo.guid.isNullOrEmpty()) {
            LogUtil.i(TAG, "can not sync, call TDDiag.setUserId() first")
            return false
        }
        // The result is whatever ConfigManager.update reports; false is also returned above when
        // no guid is set.
        return configManager.update(clientInfo, force, 0)
    }

    /**
     * 主动向服务器上传日志文件
     *
     * @param saveSync       是否同步保存, 如果为true则同步返回，否则异步返回
     */
    fun uploadLog(@UploadType uploadType: Int, taskId: Long = 0L, startTimestamp: Long = 0L, endTimestamp: Long = 0L, extraPathList: List<String>? = null, label: String = "", summary: String? = null, extraInfo: String = "", listener: UploadListener? = null, saveSync: Boolean = false) {
        val task = UploadTask()
        task.uploadType = uploadType
        task.taskId = taskId
        task.startTimestamp = startTimestamp
        task.endTimestamp = endTimestamp
        task.extraPathList = extraPathList
        task.label = label
        task.summary = summary
        task.extraInfo = extraInfo
        task.listener = listener
        // In a non-host process the task, listener included, is not run here; the host receives it
        // by broadcast.
        if (!ProcessUtil.isHostProcess) {
            // 其它进程通过广播通知
            TDosDiagnoseBroadcastReceiver.broadcastUploadLog(getApp(), task, saveSync)
            if (saveSync) {
                // Blocks the calling thread for the fixed wait, so it should not be called with
                // saveSync on the main thread.
                Thread.sleep(SAVE_WAIT_MS)
            } else {
                // 非host进程不支持listener，仅在主线程回调onStart和onSuccess
                listener ?: return

                LogUtil.e(TAG, "listener only available in host process", IllegalStateException("not host process"))
                val handler = Handler(Looper.getMainLooper())
                // Both posts go to the main looper in this order, so onStart always runs before
                // onSuccess, whatever the host process does with the task.
                handler.post { listener.onStart() }
                handler.post { listener.onSuccess() }
            }
            return
        }
        uploadLogInternal(task, saveSync)
    }

    /**
     * 主动向服务器上传日志文件
     *
     * @param task     上传任务
     * @param saveSync 是否同步保存, 如果为true则同步返回，否则异步返回
     */
    internal fun uploadLogInternal(task: UploadTask, saveSync: Boolean) {
        LogUtil.i(TAG, "uploadLogInternal sync=$saveSync")
        check(ProcessUtil.isHostProcess) { "call on host process only" }
        // Every upload type except 3 needs a non-empty guid; type 3 is allowed without one.
        if (task.uploadType != 3 && (!::clientInfo.isInitialized || clientInfo.guid.isNullOrEmpty())) {
            LogUtil.e(TAG, "can not upload, call TDDiag.setUserId() first", IllegalStateException("guid not set"))
            return
        } else if (task.uploadType == 3 && !::clientInfo.isInitialized) {
            // 首次上传时自动初始化客户端信息
            val app = getApp()
            // Creates ClientInfo with an empty guid so that a type 3 upload can proceed; a later
            // setGuid replaces it because the guids differ.
            clientInfo = ClientInfo(
                    app,
                    "",
                    Uuid.obtain(app),
                    deviceInfoAdapter,
                    appVersion
            )
        }
        // The task keeps a reference to the ClientInfo current at this moment; a later setGuid
        // assigns a new object rather than changing this one.
        task.clientInfo = clientInfo
        if (saveSync) {
            uploadManager.saveSync(task)
        } else {
            uploadManager.upload(task)
        }
    }

    /**
     * 设置日志染色级别，host进程中可广播到其它进程
     */
    internal fun setColorLevelInternal(@LogLevel level: Int, broadcast: Boolean) {
        LogUtil.i(TAG, "setColorLevel $level")
        loggerAdapter.setColorLevel(level)
        // Only the host forwards the level to other processes; in a non-host process, or with
        // broadcast false, only the local adapter is changed.
        if (broadcast && ProcessUtil.isHostProcess) {
            TDosDiagnoseBroadcastReceiver.broadcastColorLevel(getApp(), level)
        }
    }

    /**
     * 异步刷新日志
     */
    internal fun asyncFlushLogInternal() {
        LogUtil.i(TAG, "flushLog")
        // Flushing goes onto the shared executor, so it waits behind any queued config work and
        // the caller returns at once.
        executor.execute {
            try {
                loggerAdapter.flushLog()
            } catch (throwable: Throwable) {
                // 非调试模式下只打印异常，否则继续抛出
                if (GuardUtil.debug != false) {
                    throw throwable
                }
                throwable.printStackTrace()
            }
        }
    }

}
