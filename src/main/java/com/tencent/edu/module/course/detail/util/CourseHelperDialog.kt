/*
 * Shows a bottom dialog for a course component, with an image, a text, a close button and an
 * action button that opens a WeChat mini program. Callers construct it with an activity, call
 * setInfo to bind the texts, the click handler and the image download, and then call show. The
 * image comes from GifImageUtil: a real GIF plays in the GIF view, other files go to a plain
 * ImageView, and a failed download falls back to a bundled animation. Both buttons end in dismiss,
 * which runs the caller's listener and releases the GIF view. Exposure and click reports go
 * through the hosting CourseDetailActivity's shared mReportInfos.
 */
package com.tencent.edu.module.course.detail.util

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.edu.R
import com.tencent.edu.common.utils.GifImageUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.commonview.dialogplus.DialogPlus
import com.tencent.edu.commonview.dialogplus.ViewHolder
import com.tencent.edu.framework.utils.ToastUtil
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.module.course.detail.CourseDetailActivity
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt
import com.tencent.edu.wxapi.WXOpenApi
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.HashMap

class CourseHelperDialog(val activity: Activity) {
    /**
     * Inflated once at construction; every later view lookup searches this same tree.
     */
    private var contentView: View = View.inflate(activity, R.layout.dialog_course_helper, null)
    private var info: ComponentInfo? = null

    /**
     * Built with setCancelable(false); this class closes it through dismiss(), from the close
     * button or after an action click.
     */
    private var dialog: DialogPlus = DialogPlus.Builder(activity)
            .setContentHolder(ViewHolder(contentView))
            .setGravity(DialogPlus.Gravity.BOTTOM)
            .setContentBackgroundColorResourceId(R.color.transparent)
            .setCancelable(false)
            .create()
    private var onDismissListener: (() -> Unit)? = null

    init {
        LogUtils.le("CourseHelperDialog", "initPushEvent")
        bindCloseButton()
    }

    private fun buildMiniProgramUrl(info: ComponentInfo): String {
        // The query is appended after '?' or, if the URL already has one, after '&': 'pages/x'
        // becomes 'pages/x?uin=...', while 'pages/x?a=1' becomes 'pages/x?a=1&uin=...'.
        return info.mini_program_url + (if (info.mini_program_url!!.contains("?")) "&" else "?") +
                "uin=" + KernelUtil.getAssetAccountId() + "&cid=" + info.courseId + "&componentId=" + info.componentId +
                "&entranceId=1&from=app&page=" +
                when {
                    // page is read from the hosting CourseDetailActivity's report info and is
                    // empty for any other activity.
                    activity is CourseDetailActivity -> activity.mReportInfos.page
                    else -> ""
                } +
                "&module=" + if (info.isHelper) "followxzs_click" else "followgzh_click"
    }

    private fun bindCloseButton() {
        contentView.findViewById<View>(R.id.course_apply_close)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 验证文件是否是gif文件
     */
    private fun isGifFile(file: File): Boolean {
        // Stays false unless all five bytes match, so any caught exception returns false.
        var isGif = false
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val readedByte = IntArray(5)
            readedByte[0] = inputStream.read()
            readedByte[1] = inputStream.read()
            readedByte[2] = inputStream.read()
            readedByte[3] = inputStream.read()
            // After four reads, available() is the remaining count, and skipping one less lands on
            // the last byte: a 100-byte file has 96 left, skips 95 and reads byte 99.
            inputStream.skip((inputStream.available() - 1).toLong())
            readedByte[4] = inputStream.read()
            inputStream.close()
            isGif = readedByte[0] == 0x47
                    && readedByte[1] == 0x49 && readedByte[2] == 0x46
                    && readedByte[3] == 0x38 && readedByte[4] == 0x3B
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closes again in case an exception skipped the close inside the try; the stream
                // is still null if opening failed.
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return isGif
    }

    private fun reportEvent(isHelper: Boolean, componentId: Int, isClick: Boolean) {
        (activity as? CourseDetailActivity)?.let {
            it.mReportInfos.apply {
                eventCode = if (isClick) "click" else "exposure"
                // For example, isHelper true with a click gives followxzs_click, and isHelper
                // false on exposure gives followgzh_pop.
                module = (if (isHelper) "followxzs_" else "followgzh_") + if (isClick) "click" else "pop"
                val map = HashMap<String, String>()
                customDatas = map
                map.put("ver1", componentId.toString())
                map.put("ver2", if (isHelper) "1" else "enroll")
                map.put("ver3", "APP")
            }
            Report.autoReportData(it.mReportInfos)
        }
    }

    fun dismiss() {
        LogUtils.le("CourseHelperDialog", "dismiss")
        // The listener runs first; then the GIF view is stopped, cleared and destroyed before the
        // dialog closes.
        onDismissListener?.invoke()
        contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).stop()
        contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).clear()
        contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).destroy()
        dialog.dismiss()
    }

    fun setInfo(info: ComponentInfo, isHelper: Boolean, onDismissListener: (() -> Unit)): CourseHelperDialog {
        this.info = info
        this.onDismissListener = onDismissListener
        contentView.findViewById<TextView>(R.id.course_apply_btn).setOnClickListener {
            // The report reads isHelper from the stored info, while the fallback image below uses
            // the isHelper argument.
            this.info?.run { reportEvent(this.isHelper, this.componentId, true) }
            if (MiscUtils.checkIsInstallWX()) {
                WXOpenApi.launchWxMiniProgram(buildMiniProgramUrl(info))
            } else {
                ToastUtil.showToast(R.string.action_wx_fail)
            }
            // Dismissal waits dismissDelay whether or not the mini program was launched.
            contentView.findViewById<TextView>(R.id.course_apply_btn).postDelayed({ dismiss() }, dismissDelay)
        }

        // Falls back to the string resource only for null; an empty string is shown as empty.
        contentView.findViewById<TextView>(R.id.course_apply_btn).text = info.button_wording
                ?: activity.getString(R.string.course_helper_btn)
        contentView.findViewById<TextView>(R.id.course_apply_content).text = info.discrible
                ?: activity.getString(R.string.course_helper_content)

        GifImageUtil.downloadGif(activity, info.gif_url, object : GifImageUtil.OnGifReadyListener {
            override fun onGifReady(gitFile: File?) {
                LogUtils.le("CourseHelperDialog", "gif ready")
                // A null or missing file takes the same path as a download error.
                if (gitFile == null || !gitFile.exists()) {
                    onGifError()
                    return
                }
                // A file that fails the check goes to the ImageView, and the GIF view turns
                // INVISIBLE so it keeps its layout space.
                if (isGifFile(gitFile)) {
                    contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).initGif(gitFile)
                    contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).start()
                    contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).visibility = View.VISIBLE
                    contentView.findViewById<ImageView>(R.id.course_apply_iv).visibility = View.GONE
                } else {
                    contentView.findViewById<ImageView>(R.id.course_apply_iv).setImageURI(Uri.fromFile(gitFile))
                    contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).visibility = View.INVISIBLE
                    contentView.findViewById<ImageView>(R.id.course_apply_iv).visibility = View.VISIBLE
                }
            }

            override fun onGifError() {
                LogUtils.le("CourseHelperDialog", "gif error")
                // Plays a bundled raw animation chosen by the isHelper argument.
                contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).initGif(if (isHelper)
                    R.raw.course_helper_default
                else
                    R.raw.wx_account_default)

                contentView.findViewById<GifImageViewExt>(R.id.course_apply_gif).start()
            }

        })
        return this
    }

    fun show(): Boolean {
        LogUtils.le("CourseHelperDialog", "show")
        // Returns false without reporting for an invalid activity or a dialog already showing;
        // exposure is reported only if setInfo ran first.
        if (!MiscUtils.isActivityValid(activity) || dialog.isShowing) {
            return false
        }
        this.info?.run { reportEvent(this.isHelper, this.componentId, false) }
        dialog.show()
        return true
    }

    companion object {
        /**
         * Milliseconds between an action click and dismiss().
         */
        private val dismissDelay = 200L
    }
}
