/*
 * Tracks which course tasks currently have an open sign-in for one course and term, and reports
 * each new one through a caller-supplied listener. Sign-ins arrive from three sources: a
 * pass-through push channel, push messages (a push-manager fetch or a live event, depending on
 * isLiving) and a sign-in state request. Each source filters by mCourseId and mTermId and posts
 * its map updates to the UI thread. Callers must call initData first, may switch terms with
 * updateTermId, and release all registrations with unInit.
 */
package com.tencent.edu.module.course.task

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.qq.jce.wup.UniAttribute
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.kernel.AppRunTime
import com.tencent.edu.kernel.KernelUtil
import com.tencent.edu.kernel.push.CSPush
import com.tencent.edu.kernel.push.EduPushManager
import com.tencent.edu.kernel.push.model.PushMsgInfo
import com.tencent.edu.module.course.task.data.SignInRequester
import com.tencent.edu.module.course.task.entity.SignInInfoBean
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver
import com.tencent.edu.module.ridewind.editCover.gallery.ValueOf
import com.tencent.edu.pbSignInPushMsg.SignInPushMsg.SignInPushMsgBody
import com.tencent.edu.pbsignInModule.SignInModule.CheckSignInStateRsp

class CourseTaskSignInPresenter(private val isLiving: Boolean) {
    var mTermId: String = ""
    var mCourseId = 0L
    /**
     * Pending sign-ins keyed by task id string; a task counts as open to sign in only while its
     * key is present.
     */
    private val signInBeans: HashMap<String, SignInInfoBean> = HashMap()
    /**
     * Used as a set of sequence numbers already accepted (values are always true), so a repeated
     * push is not reported twice; resetPushState keeps it and only unInit clears it.
     */
    private val signedSeqs: HashMap<Int, Boolean> = HashMap()
    private var studyTimeOutListener: (() -> Unit)? = null
    private var loginListener: ((taskId: Long) -> Unit)? = null
    /**
     * One Intent instance is reused for every broadcast, with each sign-in's extras put onto it.
     */
    private var broadcastIntent = Intent("sign_in_push")
    /**
     * Used only in living mode: it wraps a single PushMsgInfo in a list so it goes through the
     * same decoding path as fetched push messages.
     */
    private val liveSignInObserver = object : EventObserver<Any?>(null) {
        override fun onEvent(event: String?, data: Any?) {
            if (data is PushMsgInfo) {
                onPushMsgList(arrayListOf(data))
            }
        }
    }

    private val passThroughObserver = object : S2CPassThroughPushObserver(null, "117") {
        override fun onPassThroughMessage(type: String?, bizBody: ByteArray) {
            val pushBody = SignInPushMsgBody()
            try {
                pushBody.mergeFrom(bizBody)
                LogUtils.i(TAG, "onPassThroughPush mCourseId = %s,mTermId = %s,cid = %s,tid = %s",
                        mCourseId, mTermId, pushBody.cid.get(), type)
                // The push's type string must equal mTermId exactly, so a term id of "123" matches
                // only type "123".
                if (pushBody.cid.get() == mCourseId && type == mTermId) {
                    val signInInfoBean = SignInInfoBean.from(pushBody)
                    LogUtils.i(TAG, signInInfoBean.toString())
                    // A type-4 push is never stored in signInBeans; it only fires the study
                    // timeout listener.
                    if (signInInfoBean.signType == SIGN_TYPE_4) {
                        ThreadMgr.postToUIThread { notifyStudyTimeOut() }
                    } else {
                        ThreadMgr.postToUIThread { saveLiveSignIn(signInInfoBean, pushBody) }
                    }

                    // Runs for every push that matches the course and term, including type 4 and
                    // sequences already seen, and runs on the callback thread rather than the UI
                    // thread.
                    broadcastSignIn(signInInfoBean)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, e.toString())
            }
        }
    }

    private fun onPushMsgList(list: List<PushMsgInfo>?) {
        for (pushMsg in list ?: return) {
            // Every message whose cmd is not 117 is skipped silently.
            if (pushMsg.cmd == Integer.parseInt("117")) {
                try {
                    val data = pushMsg._local_pushInfo?.data
                    val decoder = UniAttribute()
                    decoder.setEncodeName("UTF-8")
                    decoder.decode(data)
                    // The JCE payload carries the protobuf body as a Base64 string under "msg"; an
                    // empty value skips that message.
                    val msg = decoder.get("msg") as String?
                    if (TextUtils.isEmpty(msg)) continue
                    val msgBodyBytes = Base64.decode(msg, Base64.DEFAULT)
                    val pushBody = SignInPushMsgBody()
                    pushBody.mergeFrom(msgBodyBytes)
                    // The numeric tid is turned into a decimal string before comparing, e.g. tid
                    // 123 matches mTermId "123".
                    if (pushBody.cid.get() == mCourseId && "" + pushBody.tid.get() == mTermId) {
                        val signInInfoBean = SignInInfoBean.from(pushBody)
                        LogUtils.i(TAG, signInInfoBean.toString())
                        ThreadMgr.postToUIThread { saveSignInBean(signInInfoBean, pushBody) }
                    }
                } catch (e: Exception) {
                    LogUtils.e(TAG, e.toString())
                }
            }
        }
    }

    private fun requestSignInState() {
        // With no account id, no request is sent and only pushes can add sign-ins.
        val uid = KernelUtil.getAssetAccountId() ?: return
        SignInRequester.requestSignInState(uid, mCourseId, ValueOf.toLong(mTermId))
        { state ->
            onSignInStateRsp(uid, state)
        }
    }

    /**
     * Only the pending tasks are dropped; signedSeqs survives, so sequences seen under the old
     * term stay blocked.
     */
    private fun resetPushState() {
        EduPushManager.getInstance().stop()
        signInBeans.clear()
    }

    private fun broadcastSignIn(info: SignInInfoBean) {
        val bundle = Bundle()
        bundle.putString("uid", info.uid)
        bundle.putLong("cid", info.cid)
        bundle.putLong("tid", info.tid)
        bundle.putString("taskId", info.taskId)
        bundle.putInt("seq", info.seq)
        bundle.putInt("sign_type", info.signType)
        bundle.putString("captcha_url", info.captchaUrl)
        bundle.putString("captcha_appId", info.captchaAppId)
        bundle.putInt("timeOut", info.signTimeoutMillis)
        broadcastIntent.putExtras(bundle)
        LocalBroadcastManager.getInstance(AppRunTime.getApplicationContext()).sendBroadcast(broadcastIntent)
    }

    /**
     * Falls back to DEFAULT_SIGN_OUT_TIME, which is 300000 ms, when the task has no pending
     * sign-in.
     */
    fun getSignInOutTime(taskId: String?): Long {
        return if (signInBeans.containsKey(taskId)) {
            signInBeans[taskId]?.signTimeoutMillis?.toLong() ?: DEFAULT_SIGN_OUT_TIME
        } else {
            DEFAULT_SIGN_OUT_TIME
        }
    }

    fun getSignInWaterproof(taskId: String?): String {
        return if (signInBeans.containsKey(taskId)) {
            signInBeans[taskId]?.captchaUrl?.toString() ?: CAPTCHA_URL
        } else {
            CAPTCHA_URL
        }
    }

    /**
     * Only the exact values 1 to 4 pass through; a missing task or any other stored value gives 0.
     */
    fun getSignType(taskId: String?): Int {
        return when(signInBeans[taskId]?.signType) {
            SIGN_TYPE_1 -> SIGN_TYPE_1
            SIGN_TYPE_2 -> SIGN_TYPE_2
            SIGN_TYPE_3 -> SIGN_TYPE_3
            SIGN_TYPE_4 -> SIGN_TYPE_4
            else -> 0
        }
    }

    /**
     * Course and term are set first because registerPushManager and requestSignInState read them;
     * the listeners are assigned only after the request has been started.
     */
    fun initData(courseId: String, termId: String, studyTimeOutListener: () -> Unit, loginListener: (taskId: Long) -> Unit) {
        mCourseId = ValueOf.toLong(courseId)
        mTermId = termId
        CSPush.register("117", passThroughObserver)
        registerPushManager()
        requestSignInState()
        this.loginListener = loginListener
        this.studyTimeOutListener = studyTimeOutListener
    }

    fun isTimeToSignIn(taskId: String?): Boolean {
        return signInBeans.containsKey(taskId)
    }

    /**
     * Living mode listens for the live sign-in event; otherwise the push manager fetches for
     * mTermId and starts polling.
     */
    fun registerPushManager() {
        if (isLiving) {
            EventMgr.getInstance().addEventObserver("ev_live_sign_in_result", liveSignInObserver)
        } else {
            EduPushManager.getInstance().setFetchInfo("edu", mTermId)
            EduPushManager.getInstance().start()
        }
    }

    /**
     * For example, a stored type 3 finished with 1 becomes 2 and stays pending; finishing 2 then
     * gives 0 and removes the task.
     */
    fun setSignInFinish(taskId: String?, signType: Int) {
        signInBeans[taskId]?.let {
            // clear the finished sign-in type bits; the task is done once none remain
            it.signType = it.signType and signType.inv()

            if (it.signType == 0) {
                LogUtils.i(TAG, "finish")
                signInBeans.remove(taskId)
            }
            // The finish request is sent on every call, with only the bits passed in, whether or
            // not the task stays pending.
            SignInRequester.requestSignInFinish(it.uid, it.cid, it.taskId, it.tid, signType, it.seq)
        }
    }

    fun unInit() {
        LogUtils.i(TAG, "unInit")
        signInBeans.clear()
        signedSeqs?.clear()
        EduPushManager.getInstance().stop()
        CSPush.unregister("117", passThroughObserver)
        EventMgr.getInstance().delEventObserver("ev_live_sign_in_result", liveSignInObserver)
    }

    /**
     * Does nothing when the term is unchanged; otherwise it clears pending tasks, then
     * re-registers and re-queries for the new term in that order.
     */
    fun updateTermId(termId: String) {
        if (mTermId != termId) {
            mTermId = termId
            resetPushState()
            registerPushManager()
            requestSignInState()
        }
    }

    /**
     * Accepts a push only when neither its task id nor its seq has been seen, then reports the
     * task id to loginListener.
     */
    private fun saveLiveSignIn(signInInfoBean: SignInInfoBean, pushBody: SignInPushMsgBody) {
        if (!signInBeans.containsKey(signInInfoBean.taskId)
                && !signedSeqs.containsKey(signInInfoBean.seq)) {
            LogUtils.i(TAG, "not containsKey")
            signInBeans[pushBody.taskid.get()] = signInInfoBean
            signedSeqs[signInInfoBean.seq] = true

            loginListener?.invoke(ValueOf.toLong(pushBody.taskid.get()))
        }
    }

    private fun notifyStudyTimeOut() {
        studyTimeOutListener?.invoke()
    }

    /**
     * Server state overwrites any pending entry for the same task without the duplicate checks,
     * and records its seq so a later push with that seq is ignored.
     */
    private fun onSignInStateRsp(uid: String, state: CheckSignInStateRsp?) {
        if (state != null && state.tasks_state != null) {
            for (signInTask in state.tasks_state.get()) {
                val signInInfoBean = SignInInfoBean.from(signInTask, uid, mCourseId, ValueOf.toLong(mTermId), state.captcha_appid.get(), state.captcha_url.get(), state.sign_timeout.get())
                LogUtils.i(TAG, signInInfoBean.toString())

                ThreadMgr.postToUIThread {
                    signInBeans[signInTask.taid.get()] = signInInfoBean
                    signedSeqs[signInInfoBean.seq] = true

                    loginListener?.invoke(ValueOf.toLong(signInTask.taid.get()))
                }
            }
        }
    }

    /**
     * Same duplicate rule as saveLiveSignIn, for pushes decoded by onPushMsgList.
     */
    private fun saveSignInBean(signInInfoBean: SignInInfoBean, pushBody: SignInPushMsgBody) {
        if (!signInBeans.containsKey(signInInfoBean.taskId)
                && !signedSeqs.containsKey(signInInfoBean.seq)) {
            signedSeqs[signInInfoBean.seq] = true
            signInBeans[pushBody.taskid.get()] = signInInfoBean

            loginListener?.invoke(ValueOf.toLong(pushBody.taskid.get()))
        }
    }

    companion object {
        private const val TAG = "SignIn_CourseTaskSignInPresenter"
        const val SIGN_TYPE_1 = 1
        const val SIGN_TYPE_2 = 2
        const val SIGN_TYPE_3 = 3
        const val SIGN_TYPE_4 = 4
        //默认几分钟后签到结束
        const val DEFAULT_SIGN_OUT_TIME = 5 * 60 * 1000L
        const val CAPTCHA_URL = "https://edu.example/m-core/captcha.html?only_captcha=1&captcha_appid=CAPTCHA_APP_ID"
    }
}
