/*
 * Plays a bundled raw splash video full-screen over the given activity and reports once playback
 * ends. The constructor builds the video view and queues it to be added to the activity's content
 * container. load() then opens the raw resource, starts playback once prepared, and sends
 * completion or error through finish(). finish() stops and hides the view, then calls the listener
 * with true for completion or false for an error or missing setup. An early failure calls finish()
 * synchronously inside load(), so the listener must be set before load() to receive it.
 */
package com.tencent.edu.module.splash.model

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.tencent.edu.R
import com.tencent.edu.arm.player.datasource.RawDataSourceProvider
import com.tencent.edu.arm.player.view.ARMVideoView
import com.tencent.edu.common.utils.LogUtils

class SplashVideoView(activity: Activity?) {
    private var activity: Activity? = activity
    private var splashVideoFinishListener: OnSplashVideoFinishListener? = null
    private var mARMVideoView: ARMVideoView? = null

    interface OnSplashVideoFinishListener {
        fun onFinish(isComplete: Boolean)
    }

    /**
     * Runs during construction, so the view already exists when load() is called, unless the
     * activity was null.
     */
    init {
        initVideoView()
    }

    private fun finish(isComplete: Boolean) {
        unInitVideoView()
        splashVideoFinishListener?.onFinish(isComplete)
    }

    private fun initVideoView() {
        val activity = this.activity ?: return

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        mARMVideoView = ARMVideoView(activity)
        mARMVideoView?.layoutParams = lp

        val decorView = activity.window?.decorView
        // Adding the view is posted to the decor view's message queue, so it joins the content
        // container after the constructor returns, not during construction.
        decorView?.post {
            val contentView = decorView.findViewById<ViewGroup>(android.R.id.content)
            contentView?.addView(mARMVideoView)
        }
    }

    /**
     * The view is hidden rather than removed, so it stays in the content container with visibility
     * GONE.
     */
    private fun unInitVideoView() {
        mARMVideoView?.stopPlayback()
        mARMVideoView?.visibility = View.GONE
    }

    fun load() {
        // A null activity also leaves mARMVideoView unset in initVideoView, so this check covers
        // that case and the listener gets onFinish(false).
        if (activity == null || mARMVideoView == null) {
            LogUtils.i(TAG, "load : mActivity or mARMVideoView is null")
            finish(false)
            return
        }
        val afd = activity?.resources?.openRawResourceFd(R.raw.splash)
        val dataSourceProvider = RawDataSourceProvider(afd)
        mARMVideoView?.apply {
            setAspectRatio(1)
            this.setVideoURI(dataSourceProvider)
            setOnPreparedListener {
                this.start()
            }
            setOnCompletionListener {
                LogUtils.i(TAG, "OnCompletion")
                finish(isComplete = true)
            }
            setOnErrorListener { _, _, _ ->
                LogUtils.i(TAG, "OnError")
                finish(isComplete = false)
                false
            }
        }
    }

    fun setSplashVideoFinishListener(splashVideoFinishListener: OnSplashVideoFinishListener) {
        this.splashVideoFinishListener = splashVideoFinishListener
    }

    companion object {
        private const val TAG = "SplashVideoView"
    }

}
