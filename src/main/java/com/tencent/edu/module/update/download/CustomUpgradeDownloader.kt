/*
 * Implements the upgrade library's IDownloader on top of Android's DownloadManager and reports
 * progress to the library's DownloadListener and, through EventMgr, to the upgrade dialog.
 * download() stores the listener, target path and expected MD5, enqueues the request and registers
 * a ContentObserver on the downloads provider. Each provider change makes the observer query the
 * current row and post sizes and status to a main-thread Handler, which computes the fraction and
 * dispatches success or failure. Only one download runs at a time; resetState clears every field
 * and unregisters the observer when a download finishes, fails or is stopped.
 */
package com.tencent.edu.module.update.download

import android.app.DownloadManager
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.AppRunTime
import com.tencent.upgrade.callback.DownloadListener
import com.tencent.upgrade.core.UpgradeManager
import com.tencent.upgrade.download.IDownloader
import com.tencent.upgrade.util.FileUtils
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * @desc: 基于系统 DownloadManager 的下载，并将下载的进度更新到升级样式中
 * */
class CustomUpgradeDownloader : IDownloader {
    companion object {
        private const val TAG = "CustomUpgradeDownloader"
        private const val PARAM_KEY = "param"
        private const val STATUS_SUCCESS = DownloadManager.STATUS_SUCCESSFUL
        private const val STATUS_FAILED = DownloadManager.STATUS_FAILED
        private const val DOWNLOAD_PERCENT_EVENT = "down_load_percent"
    }


    /**
     * Resolved lazily from the application context on the first query, enqueue or remove.
     */
    private val downloadManagerLazy by lazy {
        val context = AppRunTime.getApplicationContext()
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }
    private val downloadManager: DownloadManager
        get() = downloadManagerLazy

    /**
     * Set at download start and cleared only in resetState; a download call made while it is set
     * fails immediately.
     */
    @Volatile
    private var downloading = false

    private var listener: DownloadListener? = null

    private var apkName: String? = null

    private var apkMd5: String? = null

    /**
     * Id returned by enqueue, used by queries and stop() to address the row; it is 0 before any
     * download and after resetState.
     */
    private var downloadId: Long = 0

    /**
     * Runs on the main looper, so listener calls and event notifications happen on the UI thread.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val data = msg.data
            val param = data[PARAM_KEY] as CustomDownloadParam? ?: return
            val downLoadedSize = param.downLoadedSize
            val totalSize = param.totalSize
            // A percent is reported only once both sizes are non-zero (e.g. 3,145,728 of
            // 10,485,760 bytes gives 0.3); before that, only a failed status is acted upon.
            if (downLoadedSize != 0f && totalSize != 0f) {
                val percent = downLoadedSize / totalSize
                listener?.onProcessUpdate(percent)
                // handleStatus runs after the progress callback, and the dialog receives the
                // fraction only after the status has been handled.
                handleStatus(param.status)
                EventMgr.getInstance().notify(DOWNLOAD_PERCENT_EVENT, percent)
                LogUtils.d(TAG, "percent is $percent, downloadedSize = $downLoadedSize, totalSize = $totalSize")
            } else if (param.status == STATUS_FAILED) {
                handleStatus(param.status)
            }
        }
    }

    private val downloadObserver: CustomDownloadObserver = CustomDownloadObserver(handler)

    private fun handleStatus(status: Int) {
        // Listener and paths are copied to locals first because resetState nulls the fields before
        // the callbacks run.
        val listener = listener
        when (status) {
            STATUS_SUCCESS -> {
                val apkName = apkName
                val apkMd5 = apkMd5
                resetState()
                // The MD5 check applies only when an expected hash was given. A missing path, an
                // unreadable file (fileMd5 returns null) or a case-insensitive mismatch deletes
                // the file and reports failure.
                if (!apkMd5.isNullOrEmpty() && (apkName == null || !apkMd5.equals(fileMd5(apkName), ignoreCase = true))) {
                    LogUtils.e(TAG, "md5 check failed for $apkName")
                    FileUtils.deleteFileIfExit(apkName)
                    listener?.onFail(Exception("download failed for md5 mismatch"))
                    EventMgr.getInstance().notify(DOWNLOAD_PERCENT_EVENT, Float.NaN)
                } else {
                    listener?.onDownloadFinish(apkName)
                }
            }
            STATUS_FAILED -> {
                resetState()
                listener?.onFail(Exception("download failed"))
                // 通知升级弹窗下载失败（以 NaN 区别于进度）
                EventMgr.getInstance().notify(DOWNLOAD_PERCENT_EVENT, Float.NaN)
            }
        }
    }

    private fun resetState() {
        downloading = false
        val context = AppRunTime.getApplicationContext()
        // Unregistering here stops further provider changes from reaching the handler after the
        // download ends.
        context.contentResolver.unregisterContentObserver(downloadObserver)
        listener = null
        apkName = null
        apkMd5 = null
        downloadId = 0
    }

    private fun fileMd5(path: String): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(path).use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            // Each digest byte is masked to 0–255 and printed as two lowercase hex digits, giving
            // a 32-character string comparable with the expected hash.
            digest.digest().joinToString("") { String.format("%02x", it.toInt() and 0xff) }
        } catch (e: Exception) {
            LogUtils.e(TAG, "compute md5 failed: $e")
            null
        }
    }

    override fun download(url: String, targetSize: Long, apkFullName: String?, apkMd5: String?, listener: DownloadListener?) {
        if (downloading) {
            LogUtils.d(TAG, "download failed for is executing")
            listener?.onFail(Exception("download failed for is executing"))
            return
        }
        // The flag is set before the space check, so every early exit must go through resetState
        // to clear it.
        downloading = true
        this.listener = listener
        apkName = apkFullName
        this.apkMd5 = apkMd5
        LogUtils.d(TAG, "execute download: " + url + " ,size = $" + targetSize)
        // 系统是否空间不足
        if (!FileUtils.hasEnoughSpace(AppRunTime.getApplicationContext(), targetSize)) {
            LogUtils.e(TAG, "do not has enough space")
            resetState()
            listener?.onFail(Exception("do not have enough space"))
            return
        }
        // Any existing file at the destination is removed first; apkFullName must be non-null from
        // here on.
        FileUtils.deleteFileIfExit(apkFullName)
        val apkFile: File = File(apkFullName!!)
        LogUtils.d(TAG, "downloadFile = $apkFullName")
        try {
            val target = Uri.parse(url)
            val request = DownloadManager.Request(target)
            request.setDestinationUri(Uri.fromFile(apkFile))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // 根据用户配置的设置参数来决定是否允许移动网络下载
            if (UpgradeManager.getInstance().isAllowDownloadOverMobile) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            } else {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
            }
            downloadId = downloadManager.enqueue(request)
            LogUtils.d(TAG, "downloadId = $downloadId")
            val context = AppRunTime.getApplicationContext()
            // Watching the whole my_downloads tree with descendants means a change to any of the
            // app's downloads triggers a query for this downloadId.
            context.contentResolver.registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downloadObserver)
        } catch (e: Exception) {
            // An enqueue or registration failure clears state so a later download call can
            // proceed.
            resetState()
            listener?.onFail(e)
        }
    }

    inner class CustomDownloadObserver(handler: Handler) : ContentObserver(handler) {

        /**
         * Runs on the handler's thread; the query result is wrapped in a Bundle as a Serializable
         * and posted back to the same handler.
         */
        override fun onChange(selfChange: Boolean) {
            val downloadParam = getDownloadParam()
            val data = Bundle()
            data.putSerializable(PARAM_KEY, downloadParam)
            val message = Message.obtain()
            message.data = data
            handler.sendMessage(message)
        }
    }

    fun getDownloadParam(): CustomDownloadParam {
        val downloadId = downloadId
        val query = DownloadManager.Query().setFilterById(downloadId)
        var cursor: Cursor? = null
        try {
            cursor = downloadManager.query(query)
            // When no row matches, for instance after stop() removed it, execution falls through
            // to the default param.
            if (cursor != null && cursor.moveToFirst()) {
                val downLoadedSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                return CustomDownloadParam(totalSize, downLoadedSize, status)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "getDownloadParam failed: $e")
        } finally {
            cursor?.close()
        }
        return CustomDownloadParam.getDefaultParam()
    }

    override fun stop() {
        val downloadId = downloadId
        // remove() cancels the DownloadManager entry; the listener is captured before resetState
        // so it can still be told the download stopped.
        val removeId = downloadManager.remove(downloadId)
        LogUtils.d(TAG, "stop removeId = $removeId")
        val listener = listener
        resetState()
        listener?.onFail(Exception("download failed for stop"))
    }
}
