/*
 * Turns an UploadTask's progress into telemetry reports sent as HTTP GET query strings.
 * reportPack, reportUpload and reportFinish each build a key/value map from the task's elapsed
 * time, size, retry count and mapped failure code. reportAtta then does the sending. It computes
 * an environment flag on the caller's thread. It then switches to a single background thread to
 * add the fixed host and device parameters plus the map. Host name, package, uuid and device info
 * are read lazily through TDosDiagnoseCore on the first send, while guid is read fresh on every
 * send.
 */
package com.tencent.tddiag.util

import android.app.ActivityManager
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.Looper
import android.os.SystemClock
import com.tencent.tddiag.core.TDosDiagnoseCore
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.protocol.UploadType
import com.tencent.tddiag.upload.UploadTask
import java.io.IOException
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

internal object ReportUtil {
    private const val TAG = "tddiag.report"
    private const val ATTA_ID = "YOUR_ATTA_ID"
    private const val TOKEN = "YOUR_ATTA_TOKEN"

    private val systemVersion = Build.VERSION.SDK_INT.toString()
    /**
     * One worker thread, so reports leave one at a time in submission order and never block the
     * caller.
     */
    private val executor by lazy { Executors.newSingleThreadExecutor() }
    /**
     * Class lookup runs once. The result is cached for the life of the process.
     */
    private val monkeyFlag by lazy {
        try {
            Class.forName("com.tencent.automationlib.Automation")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
    internal val hostName by lazy { TDosDiagnoseCore.getApp().run { applicationInfo.loadLabel(packageManager).toString() } }
    internal val hostApp by lazy { TDosDiagnoseCore.getApp().packageName }
    internal val uuid by lazy { TDosDiagnoseCore.getUuid() }
    internal val deviceInfo by lazy { TDosDiagnoseCore.getDeviceInfoAdapter() }

    /**
     * Empty until setGuid is called. The send task reads it on the executor thread, so a report
     * carries the value current when it runs, not when it was queued.
     */
    private var guid: String = ""

    fun setGuid(value: String) {
        guid = value
    }

    private fun isMonkeyFlag(): Boolean {
        return monkeyFlag || ActivityManager.isUserAMonkey()
    }

    // 列表元素以 "$" 连接，因此值中的 "$" 需要转义
    internal fun encodeValue(o: Any): String {
        // Example: the list ["a$b", "c"] becomes a\$b$c, and a plain value x$y becomes x\$y.
        return if (o is List<*>) {
            o.joinToString("$") { it.toString().replace("$", "\\$") }
        } else {
            o.toString().replace("$", "\\$")
        }
    }

    /**
     * Reasons 2 and 3 pass through, 5 becomes 1, and everything else becomes 0, including the
     * default reason 0.
     */
    private fun getPackErrorCode(@UploadLogFailReasonType reason: Int): Int {
        return when (reason) {
            2 -> 2
            3 -> 3
            5 -> 1
            else -> 0
        }
    }

    /**
     * The first matching branch wins, so order matters. A task with a ticket and urlPrefix but
     * partCount 1 yields 8 even when etagList is null. The !! cannot throw because the previous
     * branch already handled null. A task that passes every check yields 7.
     */
    private fun getUploadErrorCode(@UploadLogFailReasonType reason: Int, task: UploadTask): Int {
        return when {
            reason == -2 -> 9
            reason == 1 -> 2
            task.ticket == null -> 3
            task.urlPrefix.isNullOrEmpty() -> 4
            task.partCount < 2 -> 8
            task.etagList == null -> 5
            task.etagList!!.any { it.isNullOrEmpty() } -> 6
            else -> 7
        }
    }

    /**
     * Upload types 1 to 3 pass through unchanged, and any other value is reported as 0.
     */
    private fun getSourceCode(@UploadType type: Int): Int {
        return when (type) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
    }

    /**
     * Cost is milliseconds since task.packStartTime, so that field must come from
     * SystemClock.elapsedRealtime too. extra1 is 0 on success whatever failReason was passed. msg
     * is cut to 500 through RequestUtil.cutTo.
     */
    fun reportPack(success: Boolean, task: UploadTask, @UploadLogFailReasonType failReason: Int = 0, msg: String = "") {
        reportAtta(Code.PACK_CODE, mapOf(
            Key.KEY_STATUS to (if (success) 1 else 0), // 状态，0 表示失败，1 表示成功
            Key.KEY_COST to SystemClock.elapsedRealtime() - task.packStartTime, // 打包耗时
            Key.KEY_SOURCE to getSourceCode(task.uploadType), // 上传类型 option 选项里面填
            Key.KEY_TASK_ID to task.taskKey.toString(), // 任务 id
            Key.KEY_EXTRA1 to (if (!success) getPackErrorCode(failReason) else 0), // 如果失败，打包失败原因
            Key.KEY_EXTRA2 to task.zipSize, // 压缩文件大小
            Key.KEY_EXTRA3 to task.retryCount, // 重试次数
            Key.KEY_EXTRA4 to RequestUtil.cutTo(msg, 500) // 失败原因
        ))
    }

    /**
     * Timed from task.uploadStartTime. upload_type is 1 whenever partCount is positive. A failure
     * code comes from getUploadErrorCode, which also inspects the task's ticket, URL prefix and
     * etags.
     */
    fun reportUpload(success: Boolean, task: UploadTask, @UploadLogFailReasonType failReason: Int = 0, msg: String = "") {
        reportAtta(Code.UPLOAD_CODE, mapOf(
            Key.KEY_STATUS to (if (success) 1 else 0), // 上传状态，0 表示失败，1 表示成功
            Key.KEY_COST to SystemClock.elapsedRealtime() - task.uploadStartTime, // 上传耗时
            Key.KEY_SOURCE to getSourceCode(task.uploadType), // 上传类型 option 选项里面填
            Key.KEY_TASK_ID to task.taskKey.toString(), // 任务 id
            Key.KEY_UPLOAD_TYPE to (if (task.partCount <= 0) 0 else 1), // 0 表示普通上传，1 表示分块上传
            Key.KEY_EXTRA1 to (if (!success) getUploadErrorCode(failReason, task) else 0), // 如果失败，上传失败原因
            Key.KEY_EXTRA2 to task.zipSize, // 压缩文件大小
            Key.KEY_EXTRA3 to task.retryCount, // 重试次数
            Key.KEY_EXTRA4 to RequestUtil.cutTo(msg, 500) // 失败原因
        ))
    }

    /**
     * Sends no extra1 or extra2, unlike the pack and upload reports.
     */
    fun reportFinish(success: Boolean, task: UploadTask, msg: String) {
        reportAtta(Code.FINISH_CODE, mapOf(
            Key.KEY_STATUS to (if (success) 1 else 0), // 状态，0 表示失败，1 表示成功
            Key.KEY_COST to SystemClock.elapsedRealtime() - task.finishStartTime, // 完成阶段耗时
            Key.KEY_SOURCE to getSourceCode(task.uploadType), // 上传类型 option 选项里面填
            Key.KEY_TASK_ID to task.taskKey.toString(), // 任务 id
            Key.KEY_UPLOAD_TYPE to (if (task.partCount > 0) 1 else 0), // 0 表示普通上传，1 表示分块上传
            Key.KEY_EXTRA3 to task.retryCount, // 重试次数
            Key.KEY_EXTRA4 to RequestUtil.cutTo(msg, 500) // 失败原因
        ))
    }

    /**
     * The flag is computed before the hand-off because main-thread and debugger state describe the
     * caller. Bits: 1 means off the main thread, 2 means a debugger is attached, 4 means an
     * automation or monkey run. Example: a background caller with a debugger attached sends af=3.
     */
    fun reportAtta(code: Int, values: Map<String, Any>? = null) {
        val isMainThread = Looper.getMainLooper().thread == Thread.currentThread()
        val flag = (if (isMainThread) 0 else 1) or
                (if (Debug.isDebuggerConnected()) 2 else 0) or
                (if (isMonkeyFlag()) 4 else 0)
        // Network IOExceptions are only logged. Any other Throwable is rethrown on the executor
        // thread unless GuardUtil.debug is exactly false, so a null value also rethrows.
        executor.execute {
            try {
                var uri = Uri.parse("https://report.example/kv")
                val builder = uri.buildUpon()
                builder.appendQueryParameter("attaid", ATTA_ID)
                builder.appendQueryParameter("token", TOKEN)
                builder.appendQueryParameter("pf", "Android")
                // 宿主应用名称；中文字符需要做encode处理。
                builder.appendQueryParameter("hn", encodeValue(hostName))
                builder.appendQueryParameter("ha", hostApp)
                builder.appendQueryParameter("sdk", "0.2.1")
                // 自定义参数，用于标识手机品牌和型号等；中文字符需要做encode处理。
                builder.appendQueryParameter("dt", encodeValue("${deviceInfo.brand}_${deviceInfo.model}"))
                // 自定义参数，用于标识手机系统版本。
                builder.appendQueryParameter("sys", systemVersion)
                // 传递guid字段值。
                builder.appendQueryParameter("tdid", encodeValue(guid))
                builder.appendQueryParameter("insid", uuid)
                // 各取值组合的和
                builder.appendQueryParameter("af", "$flag")
                builder.appendQueryParameter("code", "$code")
                // Entries come after the fixed parameters. Uri.Builder appends rather than
                // replaces, so a map key equal to a fixed name produces a second parameter.
                values?.entries?.forEach {
                    builder.appendQueryParameter(it.key, encodeValue(it.value))
                }

                uri = builder.build()
                val url = uri.toString()
                val request = Request.Builder()
                        .url(url)
                        .get()
                        .build()

                try {
                    // A new client is built for each report, and use closes the response after the
                    // status code is logged.
                    OkHttpClient.Builder()
                            .cache(null) // 禁止上报缓存
                            .build()
                            .newCall(request)
                            .execute()
                            .use {
                                LogUtil.i(TAG, "report $url code=${it.code()}")
                            }
                } catch (e: IOException) {
                    LogUtil.e(TAG, "report $url error", e)
                }
            } catch (e: Throwable) {
                // debug 未关闭时抛出异常，否则只打印堆栈
                if (GuardUtil.debug != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Values sent as the code parameter. The pack, upload and finish reports use 513, 514 and 515.
     */
    object Code {
        const val ATTA_CODE = 512
        const val PACK_CODE = 513
        const val UPLOAD_CODE = 514
        const val FINISH_CODE = 515
        const val CODE_528 = 528
        const val CODE_544 = 544
        const val CODE_769 = 769
    }

    /**
     * Query parameter names for the per-report values map. Their values are passed through
     * encodeValue before sending.
     */
    object Key {
        const val KEY_STATUS = "status"
        const val KEY_COST = "cost"
        const val KEY_SOURCE = "source"
        const val KEY_TASK_ID = "task_id"
        const val KEY_UPLOAD_TYPE = "upload_type"
        const val KEY_EXTRA1 = "extra1"
        const val KEY_EXTRA2 = "extra2"
        const val KEY_EXTRA3 = "extra3"
        const val KEY_EXTRA4 = "extra4"
    }

    /**
     * Numeric values matching what the report methods emit. For example, STATUS_SUCCESS matches
     * status 1, and UPLOAD_FAIL_9 matches the code produced for reason -2.
     */
    object Const {
        const val STATUS_SUCCESS = 1
        const val STATUS_FAIL = 0
        const val UPLOAD_TYPE_NORMAL = 0
        const val UPLOAD_TYPE_PART = 1
        const val PACK_FAIL_1 = 1
        const val PACK_FAIL_2 = 2
        const val PACK_FAIL_3 = 3
        const val SOURCE_1 = 1
        const val SOURCE_2 = 2
        const val SOURCE_3 = 3
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val UPLOAD_FAIL_2 = 2
        const val UPLOAD_FAIL_3 = 3
        const val UPLOAD_FAIL_4 = 4
        const val UPLOAD_FAIL_5 = 5
        const val UPLOAD_FAIL_6 = 6
        const val UPLOAD_FAIL_7 = 7
        const val UPLOAD_FAIL_8 = 8
        const val UPLOAD_FAIL_9 = 9
        const val HUNDRED = 100
    }
}
