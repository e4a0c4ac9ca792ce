/*
 * Runs log uploads in the background: each task is keyed, persisted to SharedPreferences, packed
 * into a zip, announced to the server, uploaded to COS in one request or in parts, and then
 * reported as finished or failed. A single control thread owns the in-memory task map and receives
 * every add and remove, while a one-thread worker pool does packing, network calls and part
 * uploads. Tasks that have no listener stay persisted on retryable failures, and the init block
 * resumes them on the next construction. Listener callbacks are posted to the main looper.
 */
package com.tencent.tddiag.upload

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.core.TDosDiagnoseBroadcastReceiver
import com.tencent.tddiag.protocol.LoggerAdapter
import com.tencent.tddiag.protocol.ReqUpdateLogUploadStatus
import com.tencent.tddiag.protocol.RspUpdateLogUploadStatus
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.util.GuardUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RateLimiter
import com.tencent.tddiag.util.ReportUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

internal class UploadManager(
        private val app: Application,
        private val appId: String,
        private val appKey: String,
        private val loggerAdapter: LoggerAdapter
) {

    companion object {
        private const val LOG_TAG = "tddiag.upMgr"

        private const val PREFS_NAME = "tddiag_upload_task"
        /**
         * Upper bound on tasks kept by loadTasks; extra stored entries are deleted.
         */
        private const val MAX_TASK_COUNT = 5
        /**
         * loadTasks drops stored tasks whose retryCount has reached this value.
         */
        private const val MAX_RETRY_COUNT = 3
        /**
         * shouldRetry keeps a task for another attempt only while retryCount is below this value.
         */
        private const val DEFAULT_RETRY_LIMIT = 3

        private const val MAX_PACK_SIZE = 500L * 1024 * 1024 // 500M
        private const val MAX_FILE_SIZE = 100L * 1024 * 1024 // 100M
        /**
         * Zips up to this size go through simpleUpload. Larger zips go through a multipart upload
         * cut into PART_SIZE pieces.
         */
        private const val SINGLE_UPLOAD_LIMIT = 10L * 1024 * 1024   // 10M
        private const val PART_SIZE = 5L * 1024 * 1024              // 5M

        private const val FLUSH_WAIT_MS = 500L

        /**
         * Only the initial capacity of the PriorityBlockingQueue; the queue itself grows as
         * needed.
         */
        private const val WORK_QUEUE_CAPACITY = 11

        // Future（分片任务）优先执行
        private fun compare(a: Runnable, b: Runnable): Int {
            // A negative result puts a first. So a Future, which is what workExecutor.submit
            // enqueues for each part, sorts ahead of a plain Runnable from execute, such as a new
            // resumeUpload.
            return b.isFuture.compareTo(a.isFuture)
        }

        private val Runnable.isFuture get(): Boolean = this is Future<*>

        private fun newThread(r: Runnable): Thread {
            return Thread(r, "tddiag_upload_${threadCounter.getAndIncrement()}")
        }

        private val threadCounter = AtomicInteger(0)
    }

    /**
     * Assigns the key and writes it with commit(), which blocks until the write is done. It does
     * not touch the in-memory map. buildTaskKey throws if the task already has a key.
     */
    @SuppressLint("ApplySharedPref")
    fun saveSync(task: UploadTask) {
        val taskKey = buildTaskKey(task) // task key
        task.taskKey = taskKey
        val json = RequestUtil.toJson(task)
        prefs.edit().putString(taskKey, json).commit()
    }

    /**
     * 上传日志，异步在ctrlExecutor执行
     * @param task 上传任务信息
     */
    fun upload(task: UploadTask) {
        // All checks and changes to tasks happen on the single control thread, so they are
        // serialized with init and with the removals posted by onFail and onSuccess.
        ctrlExecutor.execute {
            try {
                val taskKey = buildTaskKey(task) // task key
                // Only pull keys built from taskId can repeat, because auto keys carry the current
                // millisecond. The duplicate is reported as failure -1 and is not stored.
                if (tasks.containsKey(taskKey)) {
                    LogUtil.i(LOG_TAG, "skip exist upload task id=$taskKey")
                    task.listener?.apply {
                        uiHandler.post {
                            onFailure(-1)
                        }
                    }
                } else if (shortTermLimiter.tryAcquire() && dayLimiter.tryAcquire()) {
                    // The key is set only on accepted tasks, so a rejected task can be submitted
                    // again.
                    task.taskKey = taskKey
                    tasks[taskKey] = task

                    if (RequestUtil.isNetworkConnected(app)) {
                        // Set to 1 before saving, so a resumed task that init bumps again reaches
                        // MAX_RETRY_COUNT after a few restarts.
                        task.retryCount = 1
                        saveTask(taskKey, task)
                        resumeUpload(task)
                    } else {
                        LogUtil.i(LOG_TAG, "can not upload due to no network")
                        // With a listener, the caller learns of the failure at once (code 1) and
                        // nothing is persisted. Without one, the task stays in the map and in
                        // prefs, and the init block of a later instance picks it up.
                        task.listener?.apply {
                            this@UploadManager.tasks.remove(taskKey)
                            uiHandler.post {
                                onFailure(1)
                            }
                        } ?: run {
                            // only save task when no callback
                            saveTask(taskKey, task)
                        }
                    }
                } else {
                    LogUtil.i(LOG_TAG, "out of rate limit id=$taskKey")
                    task.listener?.apply { uiHandler.post { onFailure(-2) } }
                }
            } catch (t: Throwable) {
                // Rethrows when debug is true or null; only an explicit false swallows the error.
                if (GuardUtil.debug != false) {
                    throw t
                }
                t.printStackTrace()
            }
        }
    }

    /**
     * Single thread that serializes access to tasks and the startup resume.
     */
    private val ctrlExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * One core and one max thread, so packing, uploads and all part tasks run one at a time. The
     * part Futures submitted from a running resumeUpload cannot start until that call returns.
     */
    private val workExecutor: ThreadPoolExecutor =
            ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                    PriorityBlockingQueue<Runnable>(
                            WORK_QUEUE_CAPACITY,
                            Comparator<Runnable>(Companion::compare)
                    ),
                    ThreadFactory(Companion::newThread)
            )

    // 可重入的运行任务列表，须在ctrlExecutor中使用
    private val tasks: java.util.HashMap<String, UploadTask> = java.util.HashMap()

    /**
     * Each key is a task key and each value is the task's JSON.
     */
    private val prefs: SharedPreferences by lazy { app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }

    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Both limiters must grant a permit before a task is accepted or resumed. The day limiter is
     * only tried when the short-term one succeeds.
     */
    private val shortTermLimiter: RateLimiter by lazy {
        RateLimiter(app, "upload_limit_short_term", 10, 10,  TimeUnit.MINUTES)
    }

    private val dayLimiter: RateLimiter by lazy {
        RateLimiter(app, "upload_limit_per_day", 100, 1,  TimeUnit.DAYS)
    }

    init {
        ctrlExecutor.execute {
            try {
                // Loaded tasks all enter the map, even those not started in this run, so their
                // keys are still treated as existing.
                val savedTasks: Map<String, UploadTask> = loadTasks()
                if (savedTasks.isNotEmpty()) {
                    tasks.putAll(savedTasks)
                    if (RequestUtil.isNetworkConnected(app)) {
                        var count = 0
                        for (task in savedTasks.values) {
                            if (shortTermLimiter.tryAcquire() && dayLimiter.tryAcquire()) {
                                // The count is bumped and persisted before the upload starts. A
                                // crash mid-upload still counts as an attempt, and loadTasks
                                // discards the task once the limit is reached.
                                task.retryCount++
                                // 持久化新的重试次数
                                saveTask(task.taskKey!!, task) // should not null since loadTasks guard
                                resumeUpload(task)
                                ++count
                            } else {
                                LogUtil.i(LOG_TAG, "out of rate limit: ${savedTasks.size - count} tasks")
                                // Stops at the first refusal; the remaining tasks stay stored for
                                // a later start.
                                break
                            }
                        }
                    } else {
                        LogUtil.i(LOG_TAG, "skip resume due to no network")
                    }
                }
            } catch (t: Throwable) {
                if (GuardUtil.debug != false) {
                    throw t
                }
                t.printStackTrace()
            }
        }
    }

    /**
     * Queues the whole pipeline on workExecutor. Each failing step calls onFail itself and then
     * returns, so no later step runs.
     */
    private fun resumeUpload(task: UploadTask) {
        workExecutor.execute {
            try {
                LogUtil.i(LOG_TAG, "startUpload id=${task.taskKey}")
                task.listener?.apply { uiHandler.post { onStart() } }


                // A persisted url means an earlier run finished the upload but not the status
                // report. Only onSuccess's server report is repeated.
                if (!task.url.isNullOrEmpty()) {
                    LogUtil.i(LOG_TAG, "url exist, already uploaded")
                    onSuccess(task)
                    return@execute
                }

                task.packStartTime = SystemClock.elapsedRealtime()
                val zipFile: File?
                try {
                    // IOException maps to reason 3 and IllegalStateException to reason 2. onFail
                    // reports both as pack failures.
                    zipFile = packTask(task)
                } catch (e: IOException) {
                    onFail(task, 3, e.message.toString())
                    return@execute
                } catch (e: IllegalStateException) {
                    onFail(task, 2, e.message.toString())
                    return@execute
                }
                if (zipFile == null) {
                    // no log files to pack
                    onFail(task, 5, "no log")
                    return@execute
                }

                ReportUtil.reportPack(true, task)
                task.uploadStartTime = SystemClock.elapsedRealtime()

                // requestStart has already called onFail when it returns false.
                if (requestStart(task)) {
                    try {
                        doUpload(task, zipFile)
                    } catch (e: IOException) {
                        onFail(task, 4, e.toString())
                    }
                }
            } catch (t: Throwable) {
                if (GuardUtil.debug != false) {
                    throw t
                }
                t.printStackTrace()
            }
        }
    }

    @Throws(IOException::class)
    private fun doUpload(task: UploadTask, zipFile: File) {
        val total = zipFile.length()
        task.tmpPath = task.urlPrefix + task.objectKey
        // Example: a 10 MiB zip goes out in one request, while 10 MiB plus one byte goes
        // multipart.
        if (total <= SINGLE_UPLOAD_LIMIT) {
            CosApi.simpleUpload(task.ticket!!, task.tmpPath!!, zipFile)
            onSuccess(task)
        } else {

            // Rounds to nearest, and the last part takes everything after (partCount-1)*PART_SIZE.
            // Example: 12 MiB gives 2.4, so 2 parts of 0–5 MiB and 5–12 MiB. 13 MiB gives 2.6, so
            // 3 parts ending at 5, 10 and 13 MiB.
            task.partCount = (total.toFloat() / PART_SIZE).roundToInt()

            // A persisted uploadId lets a resumed task ask COS which parts already exist. A
            // listing IOException leaves etagList null, which falls through to a fresh upload.
            if (!task.uploadId.isNullOrEmpty()) {
                var etagList: Array<String?>? = null
                try {
                    etagList =
                            CosApi.listMultipartUpload(task.ticket!!, task.tmpPath!!, task.uploadId!!, task.partCount)
                } catch (e: IOException) {
                }
                task.etagList = etagList
            }

            if (task.etagList == null) {
                task.uploadId = CosApi.createMultipartUpload(task.ticket!!, task.tmpPath!!)
                // The new uploadId is persisted before any part is sent, so a restart can resume
                // this multipart upload instead of starting over.
                saveTask(task.taskKey!!, task)

                task.etagList = Array(task.partCount) { null }
            }

            uploadParts(task, zipFile, total)
        }
    }

    /**
     * Submits only the parts whose etag slot is empty and then calls onPartFinished once itself.
     * If every etag was already present, that call completes the upload. Otherwise it posts the
     * starting progress.
     */
    private fun uploadParts(task: UploadTask, zipFile: File, total: Long) {
        val taskList = ArrayList<Future<*>>()
        val error = AtomicBoolean(false)
        // The same list object is locked in onPartFinished while cancelling, so a failing part
        // cannot iterate it while parts are still being added.
        synchronized(taskList) {
            // tasks 加锁保护，避免快速全部失败出现并发问题
            for (i in 1..task.partCount) {
                if (task.etagList!![i - 1].isNullOrEmpty()) {
                    val bgn = (i - 1) * PART_SIZE
                    val end = if (i == task.partCount) total else i * PART_SIZE
                    val partNum = i.toString()
                    // submit wraps the Runnable in a Future, which the queue comparator runs ahead
                    // of new resumeUpload work.
                    taskList += workExecutor.submit(Runnable {
                        try {
                            val data =
                                    RandomAccessFile(zipFile, "r").use {
                                        it.seek(bgn)
                                        // Reads exactly end-bgn bytes from bgn. The cast to Int
                                        // holds because a part spans less than two PART_SIZEs.
                                        ByteArray((end - bgn).toInt()).also { d -> it.read(d) }
                                    }
                            val etag =
                                    CosApi.uploadPart(
                                            task.ticket!!, task.tmpPath!!, task.uploadId!!, partNum, data
                                    )
                            // The filled slot is what onPartFinished counts toward progress and
                            // completion.
                            task.etagList!![i - 1] = etag
                            onPartFinished(taskList, task, error, null)
                        } catch (e: Throwable) {
                            onPartFinished(taskList, task, error, e)
                        }
                    })
                }
            }
        }
        // Runs on the worker before any submitted part, because the single worker thread is busy
        // here.
        onPartFinished(taskList, task, error, null)
    }

    /**
     * Called once per finished or failed part, plus once by uploadParts. The shared error flag
     * makes the first of "a part failed" or "all etags present" win. That winner runs onFail or
     * the completion exactly once, and later calls do nothing.
     */
    private fun onPartFinished(
            tasks: List<Future<*>>,
            upTask: UploadTask,
            error: AtomicBoolean,
            throwable: Throwable?
    ) {
        if (throwable != null) {
            if (error.compareAndSet(false, true)) {
                synchronized(tasks) {
                    // tasks 加锁保护，避免遍历cancel时并发添加task
                    for (task in tasks) {
                        // cancel(false) drops queued parts and lets a running one finish; its
                        // result then finds the flag already set.
                        task.cancel(false)
                    }
                }
                onFail(upTask, 4, throwable.toString())
            }
            return
        }

        val etagList = upTask.etagList!!

        val curSize = etagList.count { !it.isNullOrEmpty() }
        val totalSize = etagList.size

        if (curSize < totalSize) {
            // update progress
            val listener = upTask.listener
            if (listener != null) {
                // Example: 1 of 3 etags present gives 33.
                val progress = (curSize.toFloat() / totalSize * 100).roundToInt()
                uiHandler.post { listener.onProgress(progress) }
            }
        } else {
            if (error.compareAndSet(false, true)) {
                try {
                    CosApi.completeMultipartUpload(
                            upTask.ticket!!,
                            upTask.tmpPath!!,
                            upTask.uploadId!!,
                            etagList
                    )
                    onSuccess(upTask)
                } catch (e: IOException) {
                    onFail(upTask, 4, e.toString())
                }
            }
        }
    }

    /**
     * Returns the zip to upload, or null when no log files were found. Exceptions from
     * UploadHelper.packFiles propagate to resumeUpload.
     */
    @Throws(IOException::class, IllegalStateException::class)
    private fun packTask(task: UploadTask): File? {

        // Reuses a zip persisted by an earlier run only if the file still exists, which keeps its
        // objectKey and uploadId valid for resuming.
        if (!task.zipName.isNullOrEmpty()) {
            val f = File(task.zipName!!)
            if (f.isFile) {
                task.zipSize = f.length()
                return f
            }
        }

        val files = collectLogFiles(task)

        if (files.isNotEmpty()) {
            val zipFile = UploadHelper.packFiles(app, files, MAX_PACK_SIZE, MAX_FILE_SIZE)
            if (zipFile != null) {
                // 持久化zipFile和objectKey
                task.apply {
                    zipName = zipFile.absolutePath
                    objectKey = CosApi.getObjectKey(clientInfo!!.guid)
                    // A new zip cannot continue the old multipart upload, so its uploadId is
                    // cleared before the task is saved.
                    uploadId = null // 清除
                    zipSize = zipFile.length()
                }
                saveTask(task.taskKey!!, task)
                return zipFile
            }
        }

        return null
    }

    /**
     * Decides between keeping the task for retry and dropping it. In both cases it notifies the
     * listener and sends a pack or upload report.
     */
    private fun onFail(task: UploadTask, @UploadLogFailReasonType reasonType: Int, msg: String) {

        val id = task.taskKey!!
        // Retried tasks stay in tasks and in prefs with their zip, and only a later init resumes
        // them.
        if (shouldRetry(task, reasonType)) {
            // save for retry
            LogUtil.i(LOG_TAG, "onFail save for retry id=$id $msg")
        } else {
            // remove and no retry
            LogUtil.i(LOG_TAG, "onFail id=$id $msg")

            // Tasks with uploadType 3 skip the failure status request. An IOException from that
            // request is ignored.
            if (task.uploadType != 3) {

                try {
                    val upStatusReq = UploadHelper.requestForFail(task, reasonType, msg)
                    UploadHelper.send(upStatusReq, appId, appKey, task.clientInfo!!)
                } catch (e: IOException) {
                }
            }

            // Runs on the worker thread, so removal from the map is handed to the control thread.
            ctrlExecutor.execute { // tasks须在ctrlExecutor中使用
                try {
                    tasks.remove(id)
                    saveTask(id, null)
                } catch (t: Throwable) {
                    if (GuardUtil.debug != false) {
                        throw t
                    }
                    t.printStackTrace()
                }
            }

            // The zip is deleted only when the task will not be retried.
            task.zipName?.let { File(it).delete() }
        }

        task.listener?.apply { uiHandler.post { onFailure(reasonType) } }

        // Reasons 5, 3 and 2 come from the packing step in resumeUpload, so they go to reportPack.
        // All others go to reportUpload.
        when (reasonType) {
            5,
            3,
            2 -> ReportUtil.reportPack(false, task, reasonType, msg)
            else -> ReportUtil.reportUpload(false, task, reasonType, msg)
        }
    }

    /**
     * Marks the upload done and sends the success status to the server. It removes the task only
     * after that request either gets a response or fails for a task that has a listener.
     */
    private fun onSuccess(task: UploadTask) {
        val id = task.taskKey!!
        LogUtil.i(LOG_TAG, "onSuccess id=$id")

        // Runs only the first time. The persisted url makes a resumed task skip straight to the
        // status report, and the zip is no longer needed.
        if (task.url.isNullOrEmpty()) {
            ReportUtil.reportUpload(true, task)
            task.url = task.tmpPath
            saveTask(task.taskKey!!, task)
            // 上传成功后可删除文件
            task.zipName?.let { File(it).delete() }
        }

        task.finishStartTime = SystemClock.elapsedRealtime()
        val (isSuccess, errMsg) = try {
            val upStatusReq = UploadHelper.requestForSuccess(task, loggerAdapter.pubKey)
            val upStatusRsp = UploadHelper.send(upStatusReq, appId, appKey, task.clientInfo!!, 3)
            if (upStatusRsp.code != 0) {
                false to "${upStatusRsp.code} ${upStatusRsp.msg}"
            } else {
                true to ""
            }
        } catch (e: IOException) {
            // IOException means upload status failed
            // no callback means reported fail or will report in retry
            if (task.listener == null) {
                // No listener: the task stays in the map and prefs with its url set, so a later
                // init retries just this report.
                ReportUtil.reportFinish(false, task, e.toString())
                return
            }
            false to e.toString()
        }

        // Removed even when the server returned a nonzero code. That case is reported to the
        // listener as -3.
        ctrlExecutor.execute { // tasks须在ctrlExecutor中使用
            try {
                tasks.remove(id)
                saveTask(id, null)
            } catch (t: Throwable) {
                if (GuardUtil.debug != false) {
                    throw t
                }
                t.printStackTrace()
            }
        }

        task.listener?.apply {
            if (isSuccess) {
                uiHandler.post { onSuccess() }
            } else {
                uiHandler.post { onFailure(-3) }
            }
        }
        ReportUtil.reportFinish(isSuccess, task, errMsg)
    }

    /**
     * Announces the upload to the server and stores the COS ticket and url prefix from the reply.
     * It returns false after calling onFail itself.
     */
    private fun requestStart(task: UploadTask): Boolean {

        LogUtil.i(LOG_TAG, "onStart id=${task.taskKey}")

        val upStatusReq: ReqUpdateLogUploadStatus
        val upStatusRsp: RspUpdateLogUploadStatus

        try {
            upStatusReq = UploadHelper.requestForStart(task)
            upStatusRsp = UploadHelper.send(upStatusReq, appId, appKey, task.clientInfo!!)
        } catch (e: IOException) {
            // save and return failed, resume later
            onFail(
                    task, 1, "upload start failed $e"
            )
            return false
        }

        // Only positive server times are passed to RequestUtil.setServerTime.
        val serverTime = upStatusRsp.serverTime.toLong()
        if (serverTime > 0) {
            LogUtil.i(LOG_TAG, "setServerTime $serverTime")
            RequestUtil.setServerTime(serverTime)
        }

        // Code 1000 fails with reason -2, which shouldRetry never retries. Other nonzero codes
        // fail with reason 1, which can be retried for tasks without a listener.
        when (upStatusRsp.code) {
            0 -> {
                // Both values are required by doUpload; a missing one fails with reason 4.
                task.ticket = upStatusRsp.cosSecretInfo
                task.urlPrefix = upStatusRsp.uploadUrl
                if (task.ticket == null || task.urlPrefix.isNullOrEmpty()) {
                    onFail(task, 4, "get ticket failed")
                    return false
                }
                return true
            }
            1000 -> { // 用于区分上报限制
                onFail(task, -2, "label limited: '${task.label}'")
                return false
            }
            else -> {
                onFail(
                        task,
                        1,
                        "upload start rsp: ${upStatusRsp.code} ${upStatusRsp.msg}"
                )
                return false
            }
        }
    }

    /**
     * Gathers the logger's files for the task's time range plus any extra paths. It flushes first
     * when the range ends recently.
     */
    private fun collectLogFiles(task: UploadTask): List<File> {
        val logFiles = ArrayList<File>()
        // The timestamps are seconds. Example: endTimestamp 600 s ago gives -600 > -900, so it
        // flushes and waits 500 ms on the worker thread; 1200 s ago gives -1200, so there is no
        // flush.
        if (task.endTimestamp - System.currentTimeMillis() / 1000 > -15 * 60) {
            // flush if short time, otherwise logs must exist
            TDosDiagnoseBroadcastReceiver.broadcastFlushLog(app)
            Thread.sleep(FLUSH_WAIT_MS)
        }

        val logs = loggerAdapter.getLogFiles(task.startTimestamp, task.endTimestamp)
        if (!logs.isNullOrEmpty()) {
            logFiles += logs
        }

        // Extra paths are added as File objects without any existence check here.
        task.extraPathList?.apply { if (isNotEmpty()) logFiles += this.map { File(it) } }
        return logFiles
    }

    // 清理过期任务及读文件Json反序列化时可能的空指针风险
    private fun loadTasks(): Map<String, UploadTask> {

        // Builds the set of tasks to resume and deletes the stored entries that are invalid, over
        // the limit or out of retries.
        val ret = HashMap<String, UploadTask>()
        val dels = ArrayList<String>()
        val all = prefs.all
        if (all != null) {
            for ((key, value) in all) {
                // Entries that are not strings are skipped and left in prefs.
                if (value !is String) {
                    continue
                }
                try {
                    // Which entries go over the limit depends on the iteration order of prefs.all.
                    if (ret.size >= MAX_TASK_COUNT) {
                        LogUtil.i(LOG_TAG, "out of task limit $key")
                        dels.add(key)
                    } else {
                        val task = RequestUtil.fromJson(value, UploadTask::class.java)
                        // A key mismatch or a null clientInfo is deleted, which is what lets init
                        // use taskKey!! and onFail use clientInfo!!.
                        if (task.taskKey != key || task.clientInfo == null) {
                            LogUtil.i(LOG_TAG, "invalid task $key")
                            dels.add(key)
                        } else if (task.retryCount >= MAX_RETRY_COUNT) {
                            LogUtil.i(LOG_TAG, "task $key reach retry limit")
                            dels.add(key)
                        } else {
                            ret[key] = task
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON is logged but not deleted, so it is read again on every
                    // start.
                    LogUtil.e(LOG_TAG, "load task error", e)
                }
            }
        }

        if (dels.isNotEmpty()) {
            val editor = prefs.edit()
            for (key in dels) {
                editor.remove(key)
            }
            editor.apply()
        }

        LogUtil.i(LOG_TAG, "loaded task size=${ret.size}")
        if (ret.isNotEmpty()) {
            ReportUtil.reportAtta(528, mapOf("extra1" to ret.size))
        }
        return ret
    }

    /**
     * Retries only reasons 1 and 4, only below DEFAULT_RETRY_LIMIT, and only for tasks with no
     * listener, since those tasks already report failure to their caller.
     */
    private fun shouldRetry(task: UploadTask, @UploadLogFailReasonType reasonType: Int): Boolean {
        return (reasonType == 1 || reasonType == 4)
                && task.retryCount < DEFAULT_RETRY_LIMIT
                && task.listener == null
    }

    /**
     * Throws if the task already carries a key, so each UploadTask object is keyed once.
     */
    private fun buildTaskKey(task: UploadTask): String {
        if (!task.taskKey.isNullOrEmpty()) {
            throw IllegalStateException("UploadTask should not reuse")
        }
        // Pull keys depend only on taskId, so repeated pulls collide and upload() rejects them.
        if (task.uploadType == 1) {
            return "pull_${task.taskId}"
        } else {
            return "auto_${task.label}_${System.currentTimeMillis()}"
        }
    }

    /**
     * Passing null writes a null value, which SharedPreferences treats as removing the key.
     * apply() writes asynchronously, unlike saveSync.
     */
    private fun saveTask(id: String, task: UploadTask?) {
        val jsonString = if (task == null) null else RequestUtil.toJson(task)
        prefs.edit().putString(id, jsonString).apply()
    }
}
