/*
 * Runs the sign-in step shown over a course player. The presenter reports a sign-in for a task,
 * and a CourseSignInView is then laid over the player through the addView callback. Tapping the
 * view leads to verification steps chosen by the presenter's sign type: 1 is a web water-proof
 * dialog answered by an "ev_water_proof_result" event, 2 is a dialog that starts wx face
 * verification answered by "ev_wx_face_verify_result", and 3 runs both in order, tracked by
 * signState. A failed or dismissed step opens one retry dialog, and giving up resets the flow and
 * shows the sign-in view again. Callback properties keep the host informed about player control,
 * progress and open dialogs, and unInit drops the observers and timers.
 */
package com.tencent.edu.module.course.task.top

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.common.misc.WeakReference
import com.tencent.edu.common.utils.DeviceInfo
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.commonview.dialog.DialogUtil
import com.tencent.edu.commonview.dialog.EduCustomizedDialog
import com.tencent.edu.commonview.dialog.EduDialogAddView
import com.tencent.edu.commonview.dialog.EduSignInDialog
import com.tencent.edu.commonview.dialog.EduWebCommonDialog
import com.tencent.edu.framework.utils.ToastUtil
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.push.EduPushManager
import com.tencent.edu.module.course.common.BaseActivityDelegate
import com.tencent.edu.module.course.common.CourseSignInView
import com.tencent.edu.module.course.common.CourseWxFaceVerifyPresenter
import com.tencent.edu.module.course.common.SignInListener
import com.tencent.edu.module.course.task.CourseTaskSignInPresenter
import com.tencent.edu.module.course.util.CourseSignInReport

/**
 * The base delegate receives mContext as an Activity, or null when the context is not one. addView
 * is how the sign-in view gets into the host layout, and termId can later change through
 * updateTermId.
 */
class CourseSignInDelegate(mContext: Context, private var addView: (View) -> Unit,
                           private val isLiveRoom: Boolean, private val courseId: String, private var termId: String) : BaseActivityDelegate(WeakReference(mContext as? Activity)) {
    private val context = mContext
    private val presenter = CourseTaskSignInPresenter(isLiveRoom)
    private var signInView: CourseSignInView? = null
    private var webDialog: EduWebCommonDialog? = null
    private var customizedDialog: EduCustomizedDialog? = null
    private var signImageView: ImageView? = null
    /**
     * Holds one of the STATE_ constants. It is read only by the type 3 branches, to decide whether
     * the next click opens the water-proof step or the face step.
     */
    private var signState = STATE_NONE

    /**
     * Sent as a local broadcast after each integer water-proof result. finishSignIn puts "result"
     * = 1 on it, and a failed check removes that extra before sending.
     */
    private val resultIntent: Intent = Intent("sign_in_result")
    private var signInDialog: EduSignInDialog? = null
    /**
     * A non-null value means a retry dialog is open. showRetryDialog returns early in that case,
     * so repeated failures never stack dialogs.
     */
    private var retryDialog: Dialog? = null //签到失败，提示是否再次尝试的对话框

    var maskClick: (() -> Unit)? = null// 蒙层点击
    var controlListener: ((Boolean) -> Unit)? = null// 能否控制播放器状态
    var countDownFinish: (() -> Unit)? = null// 倒数结束
    //设置签到标识
    var signInProcessStatus: ((Boolean) -> Unit)? = null
    //签到弹窗还有是否是学习超时
    var dialogIsShowing: ((Boolean, Boolean) -> Unit)? = null

    /**
     * Set when the user confirms the face dialog and cleared on finish, give-up or removeTask.
     * onResume reads it to resume checking the face result.
     */
    var isOnFace: Boolean = false//是否正在人脸审核（点击查看者开始人脸识别直到又返回学习界面的状态中为true）
    var taskId: String? = null
        set(value) {
            field = value
            // startSignIn only acts on ids equal to this value, so changing it decides which
            // task's sign-in can appear.
            LogUtils.i(TAG, "setTaskId = %s", value)
        }
    //全屏按钮点击在签到过程中切换
    var isFullScreen: Boolean = false//是否全屏
        set(value) {
            // Only a real change re-runs checkAndToSignIn, which re-adds the view with the layout
            // for the new orientation.
            if (field != value) {
                field = value
                checkAndToSignIn(taskId)
            }
        }
    //签到控制
    var isNewEvent: Boolean = true
    //签到类型（直播、录播）
    var courseType: Int = 1

    /**
     * The first lambda handles the study time limit; the second receives a sign-in id. When that
     * id is the current task, the host is told a sign-in dialog is open and the step state goes
     * back to STATE_NONE before the view is shown. startSignIn ignores any other id.
     */
    init {
        presenter.initData(courseId, termId, { showStudyTimeOutDialog() }, {
            if (it.toString() == taskId) {
                dialogIsShowing?.invoke(true, true)
                signState = 0
            }
            startSignIn(it.toString(), isFullScreen)
            LogUtils.i(TAG, "init courseId = %s,termId = %s", courseId, this.termId)
        })
    }

    /**
     * Handles one water-proof result and then unregisters itself. The web dialog's dismiss
     * listener is cleared before close so that closing it here does not also open the retry
     * dialog.
     */
    private val waterProofObserver = object : EventObserver<Any?>(null) {
        private fun handleWaterProofResult(data: Any?, delegate: CourseSignInDelegate) {
            // An Int of 0 means the check passed; any other Int counts as a failure. Non-Int data
            // is not handled, but the dialog is still closed and the observer removed.
            if (data is Int) {
                if (data == 0) {
                    //验证通过
                    delegate.onSlideSignFinish()
                } else {
                    //验证失败
                    resultIntent.removeExtra("result")
                    showRetryDialog()
                }
                LocalBroadcastManager.getInstance(AppRunTime.getApplicationContext()).sendBroadcast(resultIntent)
            }
        }

        override fun onEvent(eventName: String?, data: Any?) {
            webDialog?.setOnDismissListener(null)
            val delegate = this@CourseSignInDelegate
            // The result is handled on the UI thread because it shows dialogs and changes views.
            ThreadMgr.postToUIThread(Runnable {
                handleWaterProofResult(data, delegate)
            })
            webDialog?.close()
            webDialog = null
            EventMgr.getInstance().delEventObserver("ev_water_proof_result", this)
        }
    }

    /**
     * Data 1 completes face sign-in and unregisters the observer. Any other Int shows the retry
     * dialog and keeps listening, so a later result can still finish the sign-in.
     */
    private val wxFaceVerifyObserver = object : EventObserver<Any?>(null) {
        override fun onEvent(eventName: String?, data: Any?) {
            signInDialog?.setOnDismissListener(null)
            if (data is Int) {
                if (data == 1) {
                    onFaceSignFinish()
                    //结束观察者
                    EventMgr.getInstance().delEventObserver("ev_wx_face_verify_result", this)
                } else {
                    showRetryDialog()
                }
            }
        }

    }

    /**
     * The presenter supplies, for the current taskId, the value the web dialog is shown with. If
     * the user dismisses the dialog before any result event, the retry dialog opens.
     */
    private fun showWaterProofDialog() {
        val whiteName = presenter.getSignInWaterproof(taskId)
        webDialog = EduWebCommonDialog(context)
        webDialog?.setOnDismissListener {
            webDialog?.setOnDismissListener(null)
            showRetryDialog()
        }
        LogUtils.i(TAG, " showWaterProofDialog")
        webDialog?.show(whiteName)
        //注册观察者
        EventMgr.getInstance().addEventObserver("ev_water_proof_result", waterProofObserver)
    }

    /**
     * Marks the task done in the presenter and sets the success extra that later broadcasts carry.
     */
    private fun finishSignIn(taskId: String?, signType: Int) {
        presenter.setSignInFinish(taskId, signType)
        resultIntent.putExtra("result", 1)
        CourseSignInReport.reportSignInSuccExposure(context, courseId)
    }

    /**
     * Adds a badge image on top of the dialog's content showing whether this is the first or
     * second step. The image is chosen before signState changes in the caller.
     */
    private fun addSignInViewToContent(view: EduDialogAddView?) {
        signImageView = ImageView(context)
        val layoutParams: FrameLayout.LayoutParams
        if (isFullScreen) {
            //横屏
            signImageView?.setImageResource(if (signState == STATE_FIRST) R.drawable.sign_first_v else R.drawable.sign_second_v)
            layoutParams = FrameLayout.LayoutParams(PixelUtil.dp2px(32f),
                    PixelUtil.dp2px(120f))
            layoutParams.gravity = Gravity.START or Gravity.CENTER
            layoutParams.leftMargin = PixelUtil.dp2px(84f)
        } else {
            //竖屏
            signImageView?.setImageResource(if (signState == STATE_FIRST) R.drawable.sign_first_h else R.drawable.sign_second_h)
            layoutParams = FrameLayout.LayoutParams(PixelUtil.dp2px(120f),
                    PixelUtil.dp2px(32f))
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            // Half of a 16:9 video height. For example, a 1080 px wide screen gives 1080 /
            // 1.7777778 = 607, then 607 / 2 = 303 px top margin.
            layoutParams.topMargin = (DeviceInfo.getScreenWidth(context) / 1.7777778f).toInt() / 2

        }
        view?.addViewToContent(signImageView, layoutParams)
    }

    private fun getSignType(): Int {
        return presenter.getSignType(taskId)
    }

    /**
     * Resets the flow and puts the sign-in view back, so the user can start again. The dismiss
     * listener is cleared before dismiss; without that, dismiss would call onGiveUp again.
     */
    private fun onGiveUp() {
        signState = STATE_NONE
        startSignIn(taskId, isFullScreen)
        CourseSignInReport.reportSignInGiveUpClick(context, courseId)
        retryDialog?.setOnDismissListener(null)
        retryDialog?.dismiss()
        retryDialog = null
        CourseWxFaceVerifyPresenter.cancelTimer()
        isOnFace = false
    }

    /**
     * 处理点击签到操作
     */
    private fun handleSignIn() {
        // Type 3 first runs the water-proof dialog. The dialog must be created before
        // addSignInViewToContent, because the badge is added to webDialog. Types other than 1 to 3
        // open nothing, but progress is still reported as true.
        when (getSignType()) {
            1 -> showWaterProofDialog()
            2 -> showLaunchWxDialog()
            3 -> {
                when (signState) {
                    //第一个点击进入反作弊
                    STATE_NONE, STATE_FIRST -> {
                        signState = STATE_FIRST
                        //隐藏签到View
                        showWaterProofDialog()
                        hideSignInView()
                        addSignInViewToContent(webDialog)
                    }
                    //第二个点击进入小程序
                    STATE_SECOND -> {
                        showLaunchWxDialog()
                        hideSignInView()
                        addSignInViewToContent(signInDialog)
                    }
                }
            }
        }
        signInProcessStatus?.invoke(true)
    }

    /**
     * The view is shown again through startSignIn before startFinish is called on it. The sign
     * type is read again from the presenter when recording the finish.
     */
    private fun onFaceSignFinish() {
        signState = STATE_NONE
        isOnFace = false
        LogUtils.i(TAG, "sign_finish in SIGN_IN_FACE")
        retryDialog?.setOnDismissListener(null)
        retryDialog?.dismiss()
        retryDialog = null
        startSignIn(taskId, isFullScreen)
        signInView?.startFinish()
        dialogIsShowing?.invoke(false, true)
        finishSignIn(taskId, getSignType())
    }

    /**
     * Type 1 ends the sign-in here. Type 3 moves to STATE_SECOND and opens the face dialog
     * directly, with no second tap on the sign-in view.
     */
    private fun onSlideSignFinish() {
        when (getSignType()) {
            1 -> {
                LogUtils.i(TAG, "sign_finish in SIGN_IN_SLIDE")
                dialogIsShowing?.invoke(false, true)
                signInView?.startFinish()
                finishSignIn(taskId, 1)
            }
            3 -> {
                signState = STATE_SECOND
                showLaunchWxDialog()
                addSignInViewToContent(signInDialog)
            }
        }
    }

    /**
     * 隐藏签到View
     */
    private fun hideSignInView() {
        // The view is detached from its parent so that startSignIn can add it again; Android
        // rejects adding a view that still has a parent. Player control is then handed back to the
        // host.
        signInView?.apply {
            visible(false)
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(this)
            }
        }
        controlListener?.invoke(true)
        signInProcessStatus?.invoke(false)
    }

    /**
     * 签到失败，弹出重试对话框
     */
    private fun showRetryDialog() {
        if (retryDialog != null) {
            return
        }
        // Give up runs onGiveUp. Retry first clears the listeners and the field, so this dismiss
        // does not count as giving up, and then handleSignIn repeats the step that signState
        // points to.
        retryDialog = DialogUtil.createDialog(context, context.resources.getString(R.string.sign_in_ing),
                context.resources.getString(R.string.sign_in_error_msg), context.resources.getString(R.string.sign_in_give_up),
                context.resources.getString(R.string.sign_in_retry), { dialog, _ ->
            onGiveUp()
            dialog.dismiss()
        }, { dialog, _ ->
            //取消cancel状态监听
            retryDialog?.setOnCancelListener(null)
            retryDialog?.setOnDismissListener(null)
            retryDialog = null
            handleSignIn()
            dialog.dismiss()
            CourseSignInReport.reportSignAgainClick(context, courseId)
        })
        retryDialog?.show()
        LogUtils.i(TAG, " retryDialog")
        // Set after show. Any dismissal not made by the two buttons, such as a cancel, is treated
        // as giving up.
        retryDialog?.setOnDismissListener {
            onGiveUp()
        }
        CourseSignInReport.reportSignInDialogExposure(context, courseId)
    }

    /**
     * Confirm clears the dismiss listener, so closing the dialog does not open a retry, and then
     * asks for the user's verified info. A failed request shows the retry dialog. isOnFace lets
     * onResume pick up the flow when the user comes back.
     */
    private fun showLaunchWxDialog() {
        signInDialog = EduSignInDialog(context)
        signInDialog?.setMsg(context.resources.getString(R.string.wx_face_verify_dialog_desc))
        signInDialog?.setOnlyOneBtn(context.resources.getString(R.string.confirm)
        ) { dialog, _ ->
            signInDialog?.setOnDismissListener(null)
            CourseWxFaceVerifyPresenter.requestUserVerifiedInfo { isSuccess ->
                if (!isSuccess) {
                    showRetryDialog()
                }
            }
            isOnFace = true
            dialog.dismiss()
        }
        signInDialog?.setOnDismissListener {
            signInDialog?.setOnDismissListener(null)
            showRetryDialog()
        }
        signInDialog?.show()
        LogUtils.i(TAG, " showLaunchWxMiniProgramDialog")
        //注册捕获人脸审核成功观察者
        EventMgr.getInstance().addEventObserver("ev_wx_face_verify_result", wxFaceVerifyObserver)
    }

    /**
     * 开始签到
     */
    private fun startSignIn(it: String?, fullScreen: Boolean) {
        // Rejects a null or empty id and any id that is not the current taskId. removeTask sets
        // taskId to an empty string, which blocks later sign-ins until a new task id is set.
        if (taskId == null || taskId != it || TextUtils.isEmpty(it)) {
            LogUtils.i(TAG, "signInStart return %s", it)
            return
        }
        LogUtils.i(TAG, "signInStart %s", it)
        CourseSignInReport.reportSignInButtonExposure(context, courseId, courseType.toString())
        // Removes any earlier instance before adding it again. hideSignInView hands control back,
        // and the call below takes it away again while the view is up.
        hideSignInView()
        signInProcessStatus?.invoke(false)
        if (signInView == null) {
            signInView = CourseSignInView(context, null)
        }
        // The countdown starts only in a live room, and only once per event; the view's onFinish
        // sets isNewEvent back to true.
        if (isNewEvent && isLiveRoom) {
            isNewEvent = false
            signInView?.setCountDownStart(presenter.getSignInOutTime(it))
        }
        signInView?.visible(true)
        if (fullScreen) {
            //横屏显示
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            signInView?.layoutParams = layoutParams
            addView(signInView!!)
        } else {
            //竖屏显示
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            // The height is the shorter screen side at 16:9. For example, a 1080 × 2340 screen
            // gives 1080 / 1.7777778 = 607 px.
            layoutParams.height = (DeviceInfo.getScreenWidth(context).coerceAtMost(DeviceInfo.getScreenHeight(context)) / 1.7777778f).toInt()
            signInView?.layoutParams = layoutParams
            addView(signInView!!)
        }
        controlListener?.invoke(false)
        signInView?.setSignListener(object : SignInListener {
            override fun onFinish() {
                hideSignInView()
                isNewEvent = true
            }

            // Does not hide the view itself; the host reacts through countDownFinish.
            override fun onCountDownFinish() {
                ToastUtil.showLongToast(context.resources.getString(R.string.sign_in_failed_msg))
                countDownFinish?.invoke()
                signInProcessStatus?.invoke(false)
                CourseSignInReport.reportSignInTimeoutExposure(context, courseId)
                LogUtils.i(TAG, "onCountDownFinish")
            }

            override fun onClick() {
                handleSignIn()
                CourseSignInReport.reportSignInButtonClick(context, courseId, courseType.toString())
                LogUtils.i(TAG, "onClick")
            }

            override fun onMaskClick(v: View) {
                maskClick?.invoke()
                LogUtils.i(TAG, "onMaskClick")
            }
        })
    }

    /**
     * 学习超时提示弹窗
     */
    internal fun showStudyTimeOutDialog() {
        // Reuses a dialog that is still open. The second flag of dialogIsShowing is false here and
        // true for sign-in dialogs, so the host can tell the two apart.
        if (customizedDialog == null) {
            customizedDialog = DialogUtil.createOneBtnDialog(context,
                    "今日学习时长已达上限（6小时）",
                    "继续学习则学习时长不会累计， 请明天再来吧",
                    "知道了",
                    { dialog, _ ->
                        dialog?.dismiss()
                        customizedDialog = null
                        dialogIsShowing?.invoke(false, false)
                    })
        }
        customizedDialog?.show()
        dialogIsShowing?.invoke(true, false)
    }

    /**
     * Shows or hides the view depending on whether the presenter says this task is due for
     * sign-in.
     */
    fun checkAndToSignIn(taskId: String?) {
        if (presenter.isTimeToSignIn(taskId)) {
            startSignIn(taskId, isFullScreen)
        } else {
            hideSignInView()
        }
    }

    fun checkSignIn(taskId: String?): Boolean {
        return presenter.isTimeToSignIn(taskId)
    }

    /**
     * Same steps as handleSignIn, with the sign type given by the caller instead of the presenter.
     */
    fun handleSignClick(signInType: Int) {
        when (signInType) {
            1 -> showWaterProofDialog()
            2 -> showLaunchWxDialog()
            3 -> {
                when (signState) {
                    //第一个点击进入反作弊
                    STATE_NONE, STATE_FIRST -> {
                        signState = STATE_FIRST
                        //隐藏签到View
                        showWaterProofDialog()
                        hideSignInView()
                        addSignInViewToContent(webDialog)
                    }
                    //第二个点击进入小程序
                    STATE_SECOND -> {
                        showLaunchWxDialog()
                        hideSignInView()
                        addSignInViewToContent(signInDialog)
                    }
                }
            }
        }
        signInProcessStatus?.invoke(true)
    }

    override fun onResume() {
        super.onResume()
        // Coming back from face verification, the retry dialog is shown while the result is
        // polled. A success event then closes it through onFaceSignFinish.
        if (isOnFace) {
            showRetryDialog()
            CourseWxFaceVerifyPresenter.startLoopQueryWxFaceVerifyResult()
        }
        //推送的开启与关闭需要控制.
        if (!EduPushManager.getInstance().isRunning) {
            presenter.registerPushManager()
        }
    }

    /**
     * Clearing taskId stops any further sign-in for the old task.
     */
    fun removeTask() {
        taskId = ""
        isOnFace = false
        hideSignInView()
    }

    /**
     * Unregisters both observers, so no result events reach this delegate, and stops the face
     * timer.
     */
    fun unInit() {
        LogUtils.i(TAG, " unInit")
        //移除观察者
        EventMgr.getInstance().delEventObserver("ev_water_proof_result", waterProofObserver)
        EventMgr.getInstance().delEventObserver("ev_wx_face_verify_result", wxFaceVerifyObserver)
        signInView?.unInit()
        presenter.unInit()
        hideSignInView()
        CourseWxFaceVerifyPresenter.cancelTimer()
    }

    companion object {
        private const val TAG = "SignIn_CourseTaskSignInDelegate"
        //签到状态
        private const val STATE_NONE = 0//未点击
        private const val STATE_FIRST = 1//第一次点击
        private const val STATE_SECOND = 2//第二次点击
    }

    /**
     * Keeps the presenter's term id in step with this delegate's.
     */
    fun updateTermId(termId: String) {
        this.termId = termId
        presenter.updateTermId(termId)
    }

}
