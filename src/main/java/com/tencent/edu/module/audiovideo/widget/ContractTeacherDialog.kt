/*
 * Shows a prompt that invites the user to contact a teacher by QQ chat, QQ group or a WeChat mini
 * program. Callers construct it, call setInfo to pick a config, fill the views and set the ready
 * flag, then call show. show sends exposure and click reports and then either displays this dialog
 * or, for WeChat configs, opens a flutter share dialog through a local uri. The main button runs
 * joinGroup and schedules a dismiss; dismiss tells the listener when the visible checkbox is
 * ticked.
 */
package com.tencent.edu.module.audiovideo.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.imageloader.ImageLoaderProxy
import com.tencent.edu.common.misc.LocalUri
import com.tencent.edu.common.utils.IntentUtil
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.common.utils.SimpleBeaconReportUtil
import com.tencent.edu.framework.utils.ToastUtil
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.csc.CSCMgr
import com.tencent.edu.kernel.login.misc.LoginStatus
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo.SgConfBean
import com.tencent.edu.module.audiovideo.report.EduAVActionReport
import com.tencent.edu.module.report.AutoReportMgr
import com.tencent.edu.wxapi.WXOpenApi
import kotlin.random.Random
import org.json.JSONException
import org.json.JSONObject

/**
 * The orientation argument picks both the window style and the layout, and any value other than
 * ORIENTATION_PORTRAIT is handled as landscape.
 */
class ContractTeacherDialog(val mContext: Context, private val orientation: Int) : Dialog(mContext, if (orientation == ORIENTATION_PORTRAIT) R.style.BottomDialog else R.style.EndDialog) {
    private lateinit var dialogButton: TextView
    private lateinit var dialogTitle: TextView
    private lateinit var dialogContent: TextView
    private lateinit var dialogImage: ImageView
    private lateinit var checkBox: CheckBox
    /**
     * setInfo sets this to true when it chose a config, and setReady can override it; show returns
     * at once while it is false.
     */
    private var ready: Boolean = false
    private var notifyListener: NotMoreNotifyListener? = null
    /**
     * Holds the config chosen by setInfo; its isQQ, isGroup and isWx flags steer both joinGroup
     * and show.
     */
    private var sgConf: SgConfBean? = null
    private var courseId: Int = 0
    private var agencyId: Int = 0
    /**
     * A value of 2 selects the qywx share route in openShareDialog and the beacon click report in
     * show.
     */
    private var wxShowFlag: Int = 0
    private var miniProgramUrl: String? = null
    /**
     * Only bindWxConf uses these options, to load the WeChat image with memory and disk caching
     * and the RGB_565 bitmap format.
     */
    private val imageOptions = DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build()

    /**
     * The order matters: the window is set up first, and initViews must run after setupContentView
     * because findViewById only finds views of the inflated layout.
     */
    init {
        setupWindow()
        setupContentView()
        initViews()
    }

    private fun normalizeUrl(serviceUrl: String?): String {
        if (serviceUrl == null || serviceUrl.isBlank()) {
            return ""
        }
        return if (!serviceUrl.startsWith("http")) "https:$serviceUrl" else serviceUrl
    }

    private fun setupContentView() {
        val contentView = if (orientation == ORIENTATION_PORTRAIT) {
            R.layout.dialog_contract_teacher_portrait
        } else {
            R.layout.dialog_contract_teacher_landscape
        }
        setContentView(LayoutInflater.from(getContext()).inflate(contentView, null))
    }

    private fun initViews() {
        dialogButton = findViewById(R.id.classroom_dialog_btn)
        dialogTitle = findViewById(R.id.classroom_dialog_title)
        dialogContent = findViewById(R.id.classroom_dialog_content)
        dialogImage = findViewById(R.id.classroom_dialog_iv)
        checkBox = findViewById(R.id.classroom_dialog_checkbox)

        dialogButton.setOnClickListener { view ->
            onDialogButtonClick(view)
        }

        findViewById<View>(R.id.classroom_dialog_close).setOnClickListener { view ->
            onCloseClick(view)
        }

        checkBox.setOnClickListener { view ->
            onCheckBoxClick(view)
        }
    }

    /**
     * The dismiss is posted 200 ms ahead on the button's handler, and joinGroup then runs at once,
     * so the app switch starts while the dialog is still visible.
     */
    private fun onDialogButtonClick(view: View) {
        dialogButton.postDelayed({
            dismissDelayed()
        }, DISMISS_DELAY_MS)
        joinGroup()
    }

    private fun dismissDelayed() {
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * The click only sends a report. The checked state is read later, when the dialog is
     * dismissed, by notifyIfChecked.
     */
    private fun onCheckBoxClick(view: View) {
        EduAVActionReport.reportClick(mContext, "addfriend_pop_notnotice", isVertical, null)
    }

    /**
     * Portrait shows a full-width sheet 406 dp tall at the bottom. Landscape shows a full-height
     * panel 240 dp wide at the end edge, and in both cases the window is fullscreen with no decor
     * padding.
     */
    private fun setupWindow() {
        window?.let { window ->
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.decorView.setPadding(0, 0, 0, 0)

            val params = window.attributes
            if (orientation == ORIENTATION_PORTRAIT) {
                params.height = PixelUtil.dp2px(PORTRAIT_HEIGHT_DP, window.context)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                getWindow()!!.setGravity(Gravity.BOTTOM)
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.width = PixelUtil.dp2px(LANDSCAPE_WIDTH_DP, window.context)
                getWindow()!!.setGravity(Gravity.END)
            }
        }
        // A touch outside the window does not close the dialog, so it closes only through the
        // close view, the main button or a dismiss call.
        setCanceledOnTouchOutside(false)
    }

    /**
     * The checks run in the order isQQ, isGroup, isWx, so a config with several flags follows the
     * first true one. The click report is sent whether or not the app is installed, but only when
     * the needed list or course id is present.
     */
    private fun joinGroup() {
        val conf = sgConf ?: return

        if (conf.isQQ) {
            if (conf.teacher_qq != null && conf.teacher_qq.isNotEmpty()) {
                if (MiscUtils.checkIsInstallQQ()) {
                    // openTeacherQqChat runs on a worker thread 1000 ms after the click, after the
                    // 200 ms dismiss has been posted.
                    ThreadMgr.postToSubThread({ this.openTeacherQqChat() }, 1000)
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail)
                }
                EduAVActionReport.reportClick(mContext, "join_qqgroup_join", isVertical, "qqfriend")
            }
        } else if (conf.isGroup) {
            if (conf.qq_num != null && conf.qq_num.isNotEmpty()) {
                if (MiscUtils.checkIsInstallQQ()) {
                    // nextInt excludes its upper bound, so for a list of 3 group numbers the index
                    // is 0, 1 or 2.
                    val random = conf.qq_num[Random.nextInt(0, conf.qq_num.size)]
                    IntentUtil.openQQGroup(random.toString(), AppRunTime.getInstance().currentActivity)
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail)
                }
                EduAVActionReport.reportClick(mContext, "join_qqgroup_join", isVertical, "qqgroup")
            }
        } else if (conf.isWx) {
            // A WeChat config with no course id does nothing at all, not even the report.
            if (courseId == 0) {
                return
            }
            if (MiscUtils.checkIsInstallWX()) {
                // For course 123 and account "abc" the path is
                // "pages/contact-guide/contact-guide?cid=123&uin=abc". The mini program type comes
                // from the "misc" config group.
                val path = String.format(MINI_PROGRAM_PATH, courseId, KernelUtil.getAssetAccountId())
                WXOpenApi.launchWxMiniProgram(MINI_PROGRAM_ID, path, CSCMgr.getInstance().queryInt("misc", "contract_teacher_mini_program_type"))
            } else {
                ToastUtil.showToast(R.string.action_wx_fail)
            }
            EduAVActionReport.reportClick(mContext, "join_wxgroup_join", isVertical, null)
        }
    }

    /**
     * Chooses one teacher number at random in the same way as the group pick, then opens a chat
     * through the current activity.
     */
    private fun openTeacherQqChat() {
        val random = sgConf!!.teacher_qq[Random.nextInt(0, sgConf!!.teacher_qq.size)]
        IntentUtil.openQQChat(random.toString(), AppRunTime.getInstance().currentActivity)
    }

    /**
     * show makes the checkbox INVISIBLE for manual opens, so only opens that were not manual can
     * call onCheck.
     */
    private fun notifyIfChecked() {
        if (checkBox.visibility == View.VISIBLE && checkBox.isChecked) {
            notifyListener?.onCheck()
        }
    }

    /**
     * The button offers a QQ chat only when isQQ is set and teacher_qq is non-empty; otherwise it
     * offers the group, while the icon depends on isQQ alone.
     */
    private fun bindQqConf(sg_conf: SgConfBean): SgConfBean {
        sg_conf.mode = 1
        if (sg_conf.isQQ && sg_conf.teacher_qq != null && sg_conf.teacher_qq.isNotEmpty()) {
            dialogButton.setText(R.string.contract_teacher_with_QQ)
        } else {
            dialogButton.setText(R.string.contract_teacher_with_QQ_group)
        }
        dialogTitle.text = sg_conf.title
        dialogContent.text = sg_conf.content
        dialogImage.setImageResource(if (sg_conf.isQQ) R.drawable.icon_contract_qq else R.drawable.icon_contract_group)
        return sg_conf
    }

    /**
     * Unlike bindQqConf, the image is loaded from the config's url after normalizeUrl, and an
     * empty url is passed on as "".
     */
    private fun bindWxConf(sgConf: SgConfBean): SgConfBean {
        sgConf.mode = 2
        dialogButton.setText(R.string.contract_teacher_with_WX)
        val normalUrl = normalizeUrl(sgConf.url)
        ImageLoaderProxy.displayImage(normalUrl, dialogImage, imageOptions)
        dialogTitle.text = sgConf.title
        dialogContent.text = sgConf.content
        return sgConf
    }

    /**
     * The page name maps to scene_id in this way: both live play pages give 7, "course" gives 6,
     * "course-list" gives 8, and any other page adds no scene_id. The course and agency ids are
     * written as strings. If a JSONException occurs, nothing opens.
     */
    private fun openShareDialog(page: String) {
        val extraJsonObject = JSONObject()
        try {
            extraJsonObject.put("course_id", courseId.toString() + "")
            if (miniProgramUrl != null) {
                extraJsonObject.put("mini_program_url", miniProgramUrl)
            }

            when (page) {
                "livecourse_vertical_play" -> extraJsonObject.put("scene_id", 7)
                "livecourse_horizen_play" -> extraJsonObject.put("scene_id", 7)
                "course" -> extraJsonObject.put("scene_id", 6)
                "course-list" -> extraJsonObject.put("scene_id", 8)
            }

            extraJsonObject.put("agencyid", agencyId.toString() + "")

            val reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext)
            if (reportExtraInfo != null) {
                if (reportExtraInfo.urlPage != null) {
                    extraJsonObject.put("urlPage", reportExtraInfo.urlPage)
                }
                if (reportExtraInfo.urlModule != null) {
                    extraJsonObject.put("urlModule", reportExtraInfo.urlModule)
                }
                if (reportExtraInfo.urlPosition != null) {
                    extraJsonObject.put("urlPosition", reportExtraInfo.urlPosition)
                }
            }
            extraJsonObject.put("is_portrait", isVertical)

            val extraJsonString = extraJsonObject.toString()
            // The route depends on wxShowFlag: a value of 2 opens qywx_mini_share_dialog and any
            // other value opens wx_mini_share_dialog.
            val uri = "tencentedu://openpage/flutter_dialog?" +
                "route=" + (if (wxShowFlag == 2) "qywx_mini_share_dialog" else "wx_mini_share_dialog") +
                "&args=" + extraJsonString
            LocalUri.jumpToEduUri(uri)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * When the context is an Activity, the notification and the real dismiss happen only if it is
     * not finishing and, on API 17 and later, not destroyed. Otherwise the call does nothing. Any
     * other context always dismisses.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!(mContext as Activity).isDestroyed && !(mContext as Activity).isFinishing) {
                    notifyIfChecked()
                    super.dismiss()
                }
            } else {
                if (!(mContext as Activity).isFinishing) {
                    notifyIfChecked()
                    super.dismiss()
                }
            }
        } else {
            notifyIfChecked()
            super.dismiss()
        }
    }

    fun isReady(): Boolean {
        return ready
    }

    val isVertical: Boolean
        get() = orientation == ORIENTATION_PORTRAIT

    /**
     * A config counts as enabled when it is present and its state is "1". For QYWX, an enabled
     * WeChat config is bound; otherwise an empty SgConfBean is stored, so ready becomes true in
     * both cases. Otherwise login type 0 prefers QQ over WeChat, other login types prefer WeChat,
     * and with neither enabled the result is null and ready is false.
     */
    fun setInfo(info: ContractTeacherInfo): SgConfBean? {
        val bQQEnable = info.sg_qq_conf != null && "1" == info.sg_qq_conf.state
        val bWxEnable = info.sg_wx_conf != null && "1" == info.sg_wx_conf.state
        val bIsQYWX = info.isQYWX
        courseId = info.course_id
        agencyId = info.agency_id
        wxShowFlag = info.wx_show_flag
        miniProgramUrl = info.mini_program_url

        if (bIsQYWX) {
            sgConf = if (bWxEnable) bindWxConf(info.sg_wx_conf) else SgConfBean()
        } else {
            sgConf = null
            if (LoginStatus.getAssetLoginType() == 0) {
                if (bQQEnable) {
                    sgConf = bindQqConf(info.sg_qq_conf)
                } else if (bWxEnable) {
                    sgConf = bindWxConf(info.sg_wx_conf)
                }
            } else {
                if (bWxEnable) {
                    sgConf = bindWxConf(info.sg_wx_conf)
                } else if (bQQEnable) {
                    sgConf = bindQqConf(info.sg_qq_conf)
                }
            }
        }
        ready = sgConf != null
        return sgConf
    }

    fun setNotMoreNotifyListener(listener: NotMoreNotifyListener) {
        this.notifyListener = listener
    }

    /**
     * This overrides the value that setInfo computed, so a caller can block or allow show by hand.
     */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /**
     * A manual open hides the checkbox and skips the "notnotice" exposure, while an automatic open
     * shows the checkbox. Each config kind then reports its exposure, plus an entry click when
     * manual. All sgConf!! accesses rely on ready having been set by setInfo.
     */
    fun show(manual: Boolean, page: String) {
        if (!ready) {
            return
        }
        if (mContext is Activity && !MiscUtils.isActivityValid(mContext as Activity)) {
            return
        }

        val startMode = if (manual) View.INVISIBLE else View.VISIBLE
        checkBox.visibility = startMode

        if (!manual) {
            EduAVActionReport.reportExposure(mContext, "addfriend_pop_notnotice", isVertical, null)
        }

        if (sgConf!!.isQQ) {
            EduAVActionReport.reportExposure(mContext, "join_qqgroup_pop", isVertical, "qqfriend")
            if (manual) {
                EduAVActionReport.reportClick(mContext, "join_qqgroup_entry", true, "qqfriend")
            }
        } else if (sgConf!!.isWx) {
            EduAVActionReport.reportExposure(mContext, "join_wxgroup_pop", isVertical, null)
            if (manual) {
                // The ver1 values here match the scene_id mapping in openShareDialog: 7 for live
                // play, 6 for course and 8 for course-list.
                if (wxShowFlag == 2) {
                    val reportParams = HashMap<String, String>()
                    val uin = KernelUtil.getAssetAccountId()
                    if (uin != null) {
                        reportParams["uin"] = uin
                    }
                    reportParams["platform"] = "3"
                    reportParams["courseid"] = courseId.toString() + ""
                    reportParams["agencyid"] = agencyId.toString() + ""

                    val reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext)
                    if (reportExtraInfo != null) {
                        if (reportExtraInfo.urlPage != null) {
                            reportParams["url_page"] = reportExtraInfo.urlPage
                        }
                        if (reportExtraInfo.urlModule != null) {
                            reportParams["url_module"] = reportExtraInfo.urlModule
                        }
                        if (reportExtraInfo.urlPosition != null) {
                            reportParams["url_position"] = reportExtraInfo.urlPosition
                        }
                    }

                    when (page) {
                        "livecourse_vertical_play" -> reportParams["ver1"] = "7"
                        "livecourse_horizen_play" -> reportParams["ver1"] = "7"
                        "course" -> reportParams["ver1"] = "6"
                        "course-list" -> reportParams["ver1"] = "8"
                    }

                    SimpleBeaconReportUtil.reportClickEvent(
                        mContext,
                        "main_add_teacher",
                        page,
                        null,
                        null,
                        reportParams
                    )
                } else {
                    EduAVActionReport.reportClick(mContext, "join_wxgroup_entry", true, null)
                }
            }
        } else if (sgConf!!.isGroup) {
            EduAVActionReport.reportExposure(mContext, "join_qqgroup_pop", isVertical, "qqgroup")
            if (manual) {
                EduAVActionReport.reportClick(mContext, "join_qqgroup_entry", true, "qqgroup")
            }
        }

        // WeChat configs open the flutter share dialog instead of this dialog
        if (sgConf!!.isWx) {
            openShareDialog(page)
        } else {
            super.show()
        }
    }

    interface NotMoreNotifyListener {
        fun onCheck()
    }

    companion object {
        /**
         * The constructor only compares against ORIENTATION_PORTRAIT, and isVertical is derived
         * from the same comparison.
         */
        const val ORIENTATION_PORTRAIT = 1
        const val ORIENTATION_LANDSCAPE = 2
        private const val DISMISS_DELAY_MS = 200L
        private const val PORTRAIT_HEIGHT_DP = 406f
        private const val LANDSCAPE_WIDTH_DP = 240f
        private const val MINI_PROGRAM_ID = "YOUR_WX_MINI_PROGRAM_ID"
        /**
         * %d takes the course id and %s takes the value from KernelUtil.getAssetAccountId, filled
         * in by joinGroup.
         */
        private const val MINI_PROGRAM_PATH = "pages/contact-guide/contact-guide?cid=%d&uin=%s"
    }
}
