/*
 * Runs one countdown per enjoy-study term and keeps it alive across views. startTimer binds a
 * weakly held view, then either resumes the saved remaining seconds for the same term or starts
 * fresh from leftSec. Each tick saves the remaining seconds, adds one to already_study_sec on
 * EnjoyStudyCardRequester.mDetail, and posts a text refresh to the UI thread. When the countdown
 * finishes, it posts setCanGrant. pauseTimer cancels the timer but keeps the saved state, and
 * unInit clears everything.
 */
package com.tencent.edu.module.course.detail.util

import android.os.CountDownTimer

import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.misc.WeakReference
import com.tencent.edu.module.course.detail.top.CourseDetailEnjoyStudyView
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester

object EnjoyStudyViewController {
    /** The object itself, as Java callers name it (EnjoyStudyViewController.instance). */
    @JvmField
    val instance: EnjoyStudyViewController = this

    private var termId: String? = null
    /**
     * -1 means nothing is saved and 0 means the countdown finished; startTimer relies on both.
     */
    var mSecUntilFinished = -1
    private var viewRef: WeakReference<CourseDetailEnjoyStudyView?>? = null
    private var countDownTimer: CountDownTimer? = null

    fun getView(): CourseDetailEnjoyStudyView? {
        return if (viewRef != null) viewRef!!.get() else null
    }

    private fun startCountDown(sec: Int) {
        // Cancels any running timer first, so two timers never tick on the same shared state.
        pauseTimer()
        countDownTimer = object : CountDownTimer((sec * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Keeps whole seconds, cut down rather than rounded; for example, 4500 ms becomes
                // 4.
                mSecUntilFinished = millisUntilFinished.toInt() / 1000
                val detail = EnjoyStudyCardRequester.mDetail
                detail?.let { it.already_study_sec = it.already_study_sec + 1 }
                ThreadMgr.postToUIThread { refreshCountDownText() }
            }
            override fun onFinish() {
                mSecUntilFinished = 0
                val detail = EnjoyStudyCardRequester.mDetail
                detail?.let { it.already_study_sec = it.need_study_sec }
                ThreadMgr.postToUIThread { notifyCanGrant() }
            }
            fun refreshCountDownText() {
                getView()?.updateCountDownText(mSecUntilFinished)
            }
            fun notifyCanGrant() {
                getView()?.setCanGrant()
            }
        }
        countDownTimer?.start()
    }

    fun startTimer(view: CourseDetailEnjoyStudyView, leftSec: Int, termId: String) {
        viewRef = WeakReference(view)
        // Resumes only when the term matches and a value was saved; a finished term shows
        // can-grant at once, with no timer.
        if (this.termId == termId && mSecUntilFinished != -1) {
            if (mSecUntilFinished == 0) {
                getView()?.setCanGrant()
            } else {
                startCountDown(mSecUntilFinished)
            }
        } else {
            this.termId = termId
            this.mSecUntilFinished = -1
            startCountDown(leftSec)
        }
    }

    fun pauseTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun unInit() {
        pauseTimer()
        mSecUntilFinished = -1
        termId = null
        viewRef?.clear()
        viewRef = null
    }
}
