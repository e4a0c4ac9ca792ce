/*
 * Packs log files into a temporary zip and reports upload progress to the server. packFiles walks
 * each input through zipFileTree, which names entries relative to the input's parent and charges
 * every file against one shared source-size budget. The requestFor* builders turn an UploadTask
 * into a START, SUCCESS or FAILED ReqUpdateLogUploadStatus, and send stamps that request, signs
 * its JSON and posts it. The zip that is returned is left to the caller, and a zip from a failed
 * pack is deleted here.
 */
package com.tencent.tddiag.upload

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.AutoLogInfo
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.PullLogCmdInfo
import com.tencent.tddiag.protocol.ReqUpdateLogUploadStatus
import com.tencent.tddiag.protocol.RspUpdateLogUploadStatus
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.protocol.UploadStatus
import com.tencent.tddiag.protocol.UploadType
import com.tencent.tddiag.util.AlgorithmUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object UploadHelper {
    private const val TAG = "tddiag.upload"
    private const val UPDATE_STATUS_PATH =
        "log_status/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogUploadStatus"

    /**
     * Converts an absolute path into an entry name by removing basePath, so /sdcard/log/a.txt with
     * base /sdcard/ gives log/a.txt; a path outside the base throws.
     */
    @Throws(IllegalStateException::class)
    private fun stripBasePath(path: String, basePath: String): String {
        if (!path.startsWith(basePath)) {
            throw IllegalStateException("base not match")
        }
        return path.substring(basePath.length)
    }

    /**
     * Writes a file or a whole tree into stream and returns the source bytes it added. sizeLimit
     * is the budget still left, and a file longer than that budget throws rather than being
     * skipped. Listed files, unreadable items, unlistable directories and items that are neither
     * file nor directory add 0 and write nothing.
     */
    @Throws(IOException::class, IllegalStateException::class)
    private fun zipFileTree(file: File, basePath: String, sizeLimit: Long, stream: ZipOutputStream, vararg files: File): Long {
        // packFiles lists the zip it is writing here, so the zip is never packed into itself when
        // it lies inside a packed directory.
        if (file in files) {
            LogUtil.i(TAG, "skip ${file.absolutePath}")
            return 0
        }
        if (!file.canRead()) {
            LogUtil.i(TAG, "can not read ${file.absolutePath}")
            return 0
        }
        if (file.isFile) {
            val length = file.length()
            if (length > sizeLimit) {
                throw IllegalStateException("src too large")
            }
            val path = stripBasePath(file.absolutePath, basePath)
            LogUtil.d(TAG, "put path=$path")
            val entry = ZipEntry(path)
            entry.time = file.lastModified()
            entry.size = length
            stream.putNextEntry(entry)
            file.inputStream().use {
                it.copyTo(stream)
            }
            stream.closeEntry()
            return length
        } else if (file.isDirectory) {
            val children = file.listFiles() ?: return 0
            var size: Long = 0
            for (f in children) {
                // Each child gets the budget minus what earlier siblings used, so a limit of 100
                // with 60 already used leaves 40.
                size += zipFileTree(f, basePath, sizeLimit - size, stream, *files)
            }
            return size
        } else {
            LogUtil.i(TAG, "Invalid file type ${file.absolutePath}")
            return 0
        }
    }

    /**
     * Zips the given files or directories into one new cache file, or returns null if no bytes
     * were packed. Going over srcLimit in source bytes, or over zipLimit in the size of the
     * finished zip, throws IllegalStateException.
     */
    @Throws(IOException::class, IllegalStateException::class)
    fun packFiles(context: Context, files: List<File>, srcLimit: Long, zipLimit: Long): File? {
        val dir0 = context.externalCacheDir
            ?.run { takeIf { it.canWrite() } }
            ?: context.cacheDir
        val dir = File(dir0, "tddiag_tmp")
        dir.mkdirs()
        // A name built from the current millis and a random int makes two packs unlikely to share
        // a file.
        val zipFile = File(dir, "${System.currentTimeMillis()}_${(Math.random() * Int.MAX_VALUE).toInt()}.zip")
        try {
            var size: Long = 0
            // use closes the stream before the checks below, so zipFile.length() measures the
            // finished archive.
            ZipOutputStream(BufferedOutputStream(zipFile.outputStream())).use {
                for (f in files) {
                    // The base is the parent plus "/", so entries start with the input's own name;
                    // an input with no parent gets "/".
                    val prefix = (f.parentFile?.absolutePath ?: "") + "/"
                    size += zipFileTree(f, prefix, srcLimit - size, it, zipFile)
                }
            }
            // Zero bytes, for example when the inputs are only empty files or empty directories,
            // gives null and removes the empty archive.
            if (size == 0L) {
                LogUtil.i(TAG, "nothing packed")
                if (zipFile.exists()) {
                    zipFile.delete()
                }
                return null
            }
            if (zipFile.length() > zipLimit) {
                throw IllegalStateException("zip too large")
            }
            return zipFile
        } catch (e: Exception) {
            if (zipFile.exists()) {
                zipFile.delete()
            }
            throw e
        }
    }

    /**
     * Builds a FAILED report. Only PULL tasks carry their task id, and both the extra info and the
     * message pass through RequestUtil.cutTo with 1024.
     */
    fun requestForFail(task: UploadTask, @UploadLogFailReasonType reason: Int, msg: String): ReqUpdateLogUploadStatus {
        val req = ReqUpdateLogUploadStatus()
        if (task.uploadType == UploadType.PULL) {
            req.pullLogCmdInfo = PullLogCmdInfo(task.taskId)
        }
        req.uploadType = task.uploadType
        req.uploadStatus = UploadStatus.FAILED
        req.extInfo = task.extraInfo?.let {
            RequestUtil.cutTo(it, 1024)
        }
        req.reasonType = reason
        req.uploadFailReason = RequestUtil.cutTo(msg, 1024)
        return req
    }

    /**
     * Builds a START report: PULL tasks carry their task id, AUTO tasks carry their label (empty
     * if null) and summary, and other types carry neither.
     */
    fun requestForStart(task: UploadTask): ReqUpdateLogUploadStatus {
        val req = ReqUpdateLogUploadStatus()
        when (task.uploadType) {
            UploadType.PULL -> {
                req.pullLogCmdInfo = PullLogCmdInfo(task.taskId)
            }
            UploadType.AUTO -> {
                req.autoLogInfo = AutoLogInfo(task.label ?: "", task.summary)
            }
        }
        req.uploadType = task.uploadType
        req.uploadStatus = UploadStatus.START
        return req
    }

    /**
     * Builds a SUCCESS report with the same command info as requestForStart, plus the url, extra
     * info cut to 1024, and, for a non-empty pubKey, the hex MD5 of that key.
     */
    @Throws(IOException::class)
    fun requestForSuccess(task: UploadTask, pubKey: String?): ReqUpdateLogUploadStatus {
        val req = ReqUpdateLogUploadStatus()
        when (task.uploadType) {
            UploadType.PULL -> {
                req.pullLogCmdInfo = PullLogCmdInfo(task.taskId)
            }
            UploadType.AUTO -> {
                req.autoLogInfo = AutoLogInfo(task.label ?: "", task.summary)
            }
        }
        req.uploadType = task.uploadType
        req.uploadStatus = UploadStatus.SUCCESS
        req.cosUrl = task.url
        req.extInfo = task.extraInfo?.let {
            RequestUtil.cutTo(it, 1024)
        }
        if (!pubKey.isNullOrEmpty()) {
            req.encryptedVersion = AlgorithmUtil.toHexString(
                AlgorithmUtil.getMd5(pubKey)
            )
        }
        return req
    }

    /**
     * JvmName is required because, without it, this function and the extension below compile to
     * the same JVM signature in this object.
     */
    @Throws(IOException::class)
    @JvmName("sendReq")
    fun send(req: ReqUpdateLogUploadStatus, appId: String, appKey: String, clientInfo: ClientInfo, retryCount: Int = 0): RspUpdateLogUploadStatus =
        req.send(appId, appKey, clientInfo, retryCount)

    /**
     * Sets the client info, a new sequence and the server time before serializing, because the
     * signature is computed over that exact JSON. retryCount is passed on to postRequest. A reply
     * that is not valid JSON is rethrown as an IOException containing the raw text.
     */
    @Throws(IOException::class)
    fun ReqUpdateLogUploadStatus.send(appId: String, appKey: String, clientInfo: ClientInfo, retryCount: Int = 0): RspUpdateLogUploadStatus {
        this.clientInfo = clientInfo
        this.seq = RequestUtil.generateSequence()
        this.timestamp = RequestUtil.getServerTime()
        val data = RequestUtil.toJson(this)
        val header = RequestUtil.generateSignature(appId, appKey, data)
        LogUtil.i(TAG, "updateLogUploadStatus req=$data")
        val respMsg = RequestUtil.postRequest(UPDATE_STATUS_PATH, header, data, retryCount)
        LogUtil.i(TAG, "updateLogUploadStatus rsp=$respMsg")
        try {
            return RequestUtil.fromJson(respMsg, RspUpdateLogUploadStatus::class.java)
        } catch (e: JsonSyntaxException) {
            throw IOException("${e.message} rsp=$respMsg")
        }
    }
}
