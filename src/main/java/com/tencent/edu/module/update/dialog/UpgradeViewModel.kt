/*
 * Holds the observable texts and state behind the upgrade dialog and drives the download flow from
 * its button actions. On WiFi the first positive press downloads at once. Off WiFi it switches the
 * dialog to a warning and sets STATUS_NETWORK_CHECK, so a second press downloads anyway. While
 * downloading, DownloadObserver listens for the "down_load_percent" event and rewrites the button
 * text with progress, completion or the retry label; that event name must match the one the
 * downloader broadcasts.
 */
package com.tencent.edu.module.update.dialog

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.tencent.edu.R
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.common.event.EventObserverHost
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.module.update.UpgradeMgr
import com.tencent.upgrade.util.NetworkTypeUtil

class UpgradeViewModel(val dialog: CustomUpgradeDialog) : ViewModel() {

    enum class DialogStatus {
        /* 显示下载 */
        STATUS_DOWNLOAD,

        /* 显示网络检查 */
        STATUS_NETWORK_CHECK
    }

    companion object {
        private const val DOWNLOAD_PERCENT_EVENT = "down_load_percent"
    }

    /**
     * Dialog title
     */
    val dialogTitle: ObservableField<String> = ObservableField("")

    /**
     * Dialog content
     */
    val dialogContent: ObservableField<String> = ObservableField("")

    /**
     * 升级按钮内容
     */
    val positiveBtnContent: ObservableField<String> = ObservableField(MiscUtils.getString(R.string.upgrade_right_now))

    /**
     * 是否强制更新
     */
    val isForceUpgrade: ObservableField<Boolean> = ObservableField(false)

    /**
     * 默认状态下载
     */
    private var status: DialogStatus = DialogStatus.STATUS_DOWNLOAD

    /**
     * 是否正在下载
     */
    @Volatile
    var isDownloading: Boolean = false

    /**
     * A single instance is kept so the same object that is added to EventMgr can later be removed
     * from it.
     */
    private val downloadObserver: DownloadObserver = DownloadObserver(EventObserverHost())

    private fun startDownload() {
        // Guards against repeated presses: a second tap while a download runs neither restarts it
        // nor registers the observer twice.
        if (isDownloading) {
            return
        }
        UpgradeMgr.instance.beginDownLoadNewVersion()
        isDownloading = true
        EventMgr.getInstance().addEventObserver(DOWNLOAD_PERCENT_EVENT, downloadObserver)
    }

    private fun checkNetworkAndDownload() {
        if (NetworkTypeUtil.isConnectWifi()) {
            startDownload()
        } else {
            dialogTitle.set(MiscUtils.getString(R.string.upgrade_detected_non_wifi_environment_title))
            dialogContent.set(MiscUtils.getString(R.string.upgrade_detected_non_wifi_environment_content))
            positiveBtnContent.set(MiscUtils.getString(R.string.upgrade_btn_ok))
            status = DialogStatus.STATUS_NETWORK_CHECK
        }
    }

    fun checkStateOrUpgradeDirectly() {
        if (status == DialogStatus.STATUS_NETWORK_CHECK) {
            startDownload()
        } else {
            checkNetworkAndDownload()
        }
    }

    fun closeDialog() {
        // Unregisters before dismissing so progress events stop updating a closed dialog.
        EventMgr.getInstance().delEventObserver(DOWNLOAD_PERCENT_EVENT, downloadObserver)
        dialog.dismiss()
    }

    fun existApp() {
        AppRunTime.getInstance().appLife.finishAll()
    }

    fun setContent(content: String) {
        dialogContent.set(content)
    }

    fun setIsForceUpgrade(forceUpgrade: Boolean) {
        this.isForceUpgrade.set(forceUpgrade)
    }

    fun setTitle(title: String) {
        dialogTitle.set(title)
    }

    inner class DownloadObserver(host: EventObserverHost?) : EventObserver<Any?>(host) {

        override fun onEvent(eventId: String?, param: Any?) {
            // Event payloads are expected to be numbers; any other param makes the cast throw.
            onEvent(eventId, (param as Number).toFloat())
        }

        fun onEvent(eventId: String?, percentage: Float) {
            if (DOWNLOAD_PERCENT_EVENT != eventId) {
                return
            }
            // The downloader sends 1 on completion and NaN on failure. Both end the download and
            // unregister this observer, so a later press can start over.
            if (percentage == 1f) {
                // 下载完成
                positiveBtnContent.set(MiscUtils.getString(R.string.upgrade_downloading_complete))
                isDownloading = false
                EventMgr.getInstance().delEventObserver(DOWNLOAD_PERCENT_EVENT, downloadObserver)
            } else if (percentage.isNaN()) {
                // 下载失败，可再次点击升级
                positiveBtnContent.set(MiscUtils.getString(R.string.upgrade_right_now))
                isDownloading = false
                EventMgr.getInstance().delEventObserver(DOWNLOAD_PERCENT_EVENT, downloadObserver)
            } else {
                // 正在下载
                val content = MiscUtils.getString(R.string.upgrade_downloading) + ": " + String.format("%.2f", percentage * 100) + "%"
                positiveBtnContent.set(content)
            }
        }
    }
}
