/*
 * Shows an entry for adding a contract teacher and a lazily built dialog that holds the teacher
 * details. A caller sets the presenter, can switch the view to the compact task-page layout, then
 * passes data through setInfo. setInfo hands the data to the dialog, which picks the config bean
 * to use. The view then hides, or reports exposure and updates its avatar and text. A click asks
 * the presenter to fetch again, and showDialog opens the dialog that setInfo built.
 */
package com.tencent.edu.module.audiovideo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.edu.R
import com.tencent.edu.common.utils.ClickTooFastProtectUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.common.utils.SimpleBeaconReportUtil
import com.tencent.edu.framework.data.ReportExtraInfo
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.login.misc.LoginStatus
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo
import com.tencent.edu.module.audiovideo.report.EduAVActionReport
import com.tencent.edu.module.report.AutoReportMgr

class ContractTeacherView : ConstraintLayout {
    /**
     * Stays null until setContractTeacherPresenter is called, and a click is ignored while it is
     * null.
     */
    private var presenter: ContractTeacherPresenter? = null
    /**
     * Created on the first non-null setInfo and reused after that, so showDialog, isDialogShow and
     * dismissDialog do nothing before that call.
     */
    private var dialog: ContractTeacherDialog? = null

    private var courseId = 0
    private var termId = 0
    private var agencyId = 0
    /**
     * Set by setTaskPage. It selects fetch type 2 instead of 1 on click and the avatar-updating
     * branch in setInfo.
     */
    private var taskPage = false
    private var pageName: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    fun setContractTeacherPresenter(presenter: ContractTeacherPresenter) {
        this.presenter = presenter
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_contract_teacher, this)
        setOnClickListener(OnClickListener {
            // Clicks within 2000 ms of the last one under the same TAG key are dropped, so rapid
            // taps start at most one fetch.
            if (ClickTooFastProtectUtil.isClickTooFast(TAG, 2000)) {
                return@OnClickListener
            }
            // 任务页与普通页使用不同的拉取类型
            if (presenter != null) {
                presenter!!.fetchData(true, if (taskPage) 2 else 1)
            }
        })
    }

    // 根据QQ/微信老师的可用状态更新头像和文案，都不可用时隐藏
    private fun updateTeacherAvatar(info: ContractTeacherInfo) {
        // A teacher counts as available only when its config exists and its state is exactly the
        // string "1".
        val isQQTeacherAvailable = info.sg_qq_conf != null && "1" == info.sg_qq_conf.state
        val isWXTeacherAvailable = info.sg_wx_conf != null && "1" == info.sg_wx_conf.state

        if (isQQTeacherAvailable && isWXTeacherAvailable) {
            // QQ与微信老师均可用时，按资产登录类型选择
            if (LoginStatus.getAssetLoginType() == 2) {
                // The view with id contract_teacher_qq holds whichever avatar is chosen, including
                // the WeChat one.
                findViewById<View>(R.id.contract_teacher_qq).setBackgroundResource(R.drawable.wx_teacher_avatar)
                if (info.sg_wx_conf.brief != null) {
                    findViewById<TextView>(R.id.contract_teacher_text).setText(info.sg_wx_conf.brief)
                }
            } else {
                findViewById<View>(R.id.contract_teacher_qq).setBackgroundResource(R.drawable.qq_teacher_avatar)
                if (info.sg_qq_conf.brief != null) {
                    findViewById<TextView>(R.id.contract_teacher_text).setText(info.sg_qq_conf.brief)
                }
            }
        } else if (isQQTeacherAvailable) { // 只允许添加QQ老师
            findViewById<View>(R.id.contract_teacher_qq).setBackgroundResource(R.drawable.qq_teacher_avatar)
            if (info.sg_qq_conf.brief != null) {
                findViewById<TextView>(R.id.contract_teacher_text).setText(info.sg_qq_conf.brief)
            }
        } else if (isWXTeacherAvailable) {
            findViewById<View>(R.id.contract_teacher_qq).setBackgroundResource(R.drawable.wx_teacher_avatar)
            if (info.sg_wx_conf.brief != null) {
                findViewById<TextView>(R.id.contract_teacher_text).setText(info.sg_wx_conf.brief)
            }
        } else {
            // With neither teacher available, the whole entry is hidden, and setInfo then returns
            // false.
            visibility = GONE
            return
        }
    }

    /**
     * Must be called after the view has layout params, such as after it is added to a parent,
     * because the params are changed in place. It sets the row to 44dp and the icon to 16x16dp.
     */
    fun setTaskPage() {
        var params = layoutParams
        params.height = PixelUtil.dp2px(44f)
        layoutParams = params
        findViewById<View>(R.id.contract_teacher_qq).setBackgroundResource(R.drawable.icon_contract_teacher_2)
        params = findViewById<View>(R.id.contract_teacher_qq).layoutParams
        params.height = PixelUtil.dp2px(16f)
        params.width = PixelUtil.dp2px(16f)
        findViewById<View>(R.id.contract_teacher_qq).setLayoutParams(params)
        taskPage = true
    }

    /**
     * Returns whether the view ends up visible. On a normal page with a non-null bean, visibility
     * is left as it was, so the result depends on the earlier state.
     */
    fun setInfo(info: ContractTeacherInfo?): Boolean {
        LogUtils.li(TAG, "setContractTeacher:info = $info")
        if (info == null) {
            // Null data hides the entry and tells an existing dialog it is not ready, so a later
            // showDialog does not present stale data.
            visibility = GONE
            if (dialog != null) {
                dialog!!.setReady(false)
            }
            return false
        }
        courseId = info.course_id
        termId = info.term_id
        agencyId = info.agency_id
        if (dialog == null) {
            dialog = ContractTeacherDialog(context, 1)
            // The no-more-notify check is forwarded only when the hosting context is a
            // ClassroomActivity; in any other context it is ignored.
            dialog!!.setNotMoreNotifyListener(object : ContractTeacherDialog.NotMoreNotifyListener {
                override fun onCheck() {
                    if (context is ClassroomActivity) {
                        (context as ClassroomActivity).setNoMoreNotify()
                    }
                }
            })
        }
        var sgConfBean: ContractTeacherInfo.SgConfBean? = null
        // The dialog decides which teacher config applies, and a null result means there is
        // nothing to offer.
        sgConfBean = dialog!!.setInfo(info)

        if (sgConfBean == null) {
            visibility = GONE
        } else {
            // Reporting runs before the task page sets VISIBLE, because report skips the view once
            // it is already visible.
            report(info, sgConfBean)
            if (taskPage) {
                visibility = VISIBLE
                updateTeacherAvatar(info)
            } else if (!sgConfBean.brief.isNullOrBlank()) {
                findViewById<TextView>(R.id.contract_teacher_text).setText(sgConfBean.brief)
            }
        }
        return if (visibility == VISIBLE) true else false
    }

    fun setPageName(pageName: String) {
        this.pageName = pageName
    }

    /**
     * Reports exposure only while the view is not visible, so an entry that is already shown is
     * not counted again.
     */
    fun report(info: ContractTeacherInfo, sgConfBean: ContractTeacherInfo.SgConfBean) {
        if (visibility != VISIBLE) {
            val context = getContext()
            val eventName: String = if (sgConfBean.isWx()) "join_wxgroup_entry" else "join_qqgroup_entry"
            // WeChat entries get no refer value; QQ entries get qqgroup or qqfriend, depending on
            // isGroup.
            val refer: String? = if (sgConfBean.isWx()) null else if (sgConfBean.isGroup()) "qqgroup" else "qqfriend"
            // 曝光数据上报
            EduAVActionReport.reportExposure(context, eventName, true, refer)

            // The extra main_add_teacher beacon is sent only for entries marked isQYWX, with
            // course and agency ids taken from the last setInfo.
            if (info.isQYWX) {
                val params: MutableMap<String, String> = HashMap<String, String>()
                val uin: String? = KernelUtil.getAssetAccountId()
                if (uin != null) {
                    params.put("uin", uin)
                }
                params.put("platform", "3")
                params.put("courseid", courseId.toString())
                params.put("agencyid", agencyId.toString())
                val reportExtraInfo: ReportExtraInfo? = AutoReportMgr.getReportExtraInfo(context)
                if (reportExtraInfo != null) {
                    if (reportExtraInfo.getUrlPage() != null) {
                        params.put("url_page", reportExtraInfo.getUrlPage())
                    }
                    if (reportExtraInfo.getUrlModule() != null) {
                        params.put("url_module", reportExtraInfo.getUrlModule())
                    }
                    if (reportExtraInfo.getUrlPosition() != null) {
                        params.put("url_position", reportExtraInfo.getUrlPosition())
                    }
                }
                if (pageName != null) {
                    // Maps the page to ver1, for example course-list gives "8" and either live
                    // play page gives "7". Other pages send no ver1.
                    when (pageName) {
                        "livecourse_vertical_play" ->
                            params.put("ver1", "7")
                        "livecourse_horizen_play" ->
                            params.put("ver1", "7")
                        "course-list" ->
                            params.put("ver1", "8")
                        else -> {}
                    }
                }
                SimpleBeaconReportUtil.reportExposureEvent(context, "main_add_teacher", pageName, null, null, params)
            }
        }
    }

    /**
     * Does nothing until setInfo has created the dialog.
     */
    fun showDialog(isManual: Boolean, entry: String) {
        LogUtils.i(TAG, "showContractTeacher:isManual = $isManual")
        if (dialog != null) {
            dialog!!.show(isManual, entry)
        }
    }

    fun isDialogShow(): Boolean {
        return dialog?.isShowing ?: false
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    companion object {
        private const val TAG = "ContractTeacherView"
    }
}
