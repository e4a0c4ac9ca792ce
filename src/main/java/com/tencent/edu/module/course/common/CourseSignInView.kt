/*
 * Circular sign-in countdown widget that reports taps and milestones to one SignInListener.
 * setCountDownStart runs the ring to 100 over the given milliseconds, and the bar's finish becomes
 * onCountDownFinish. Taps on the ring frame give onClick, and taps elsewhere give onMaskClick.
 * startFinish shrinks the finished icon, ending in onFinish and unInit, and visible restores the
 * countdown state.
 */
package com.tencent.edu.module.course.common

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.edu.R
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.commonview.widget.circleProgresser.CircularProgressBar

@SuppressLint("ViewConstructor")
class CourseSignInView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var signInListener: SignInListener? = null
    /**
     * 84dp in pixels, the finished icon's start size for the shrink.
     */
    private val initialSize = PixelUtil.dp2px(84f)
    private var animator: ValueAnimator? = null

    init {
        initView(context)
    }

    //消失动画
    private fun animateViewShrink(targetView: View, duration: Long) {
        // The repeated start value holds full size for the first half of the animation's progress,
        // then shrinks to 0. At density 3 that is 252 px until halfway.
        animator = ValueAnimator.ofFloat(initialSize.toFloat(), initialSize.toFloat(), 0f)
        animator?.setDuration(duration)
        animator?.addUpdateListener(object : AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value: Float = (animation.animatedValue as? Float) ?: return
                val layoutParams = targetView.layoutParams
                layoutParams.width = value.toInt()
                layoutParams.height = value.toInt()
                targetView.layoutParams = layoutParams
                // toInt floors, so sub-pixel frames also count as 0. unInit then removes the
                // update listeners and cancels the animator, so later frames no longer reach
                // onFinish.
                if (value.toInt() == 0) {
                    signInListener?.onFinish()
                    unInit()
                }
            }
        })
        animator?.start()
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.layout_course_sign_in_view, this)
        findViewById<FrameLayout>(R.id.progress_fl).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                LogUtils.i(TAG, "onClick")
                signInListener?.onClick()
            }
        })

        val countdownBar = findViewById<CircularProgressBar?>(R.id.progress_circular)
        countdownBar?.setOnCountDownFinish {
            LogUtils.i(TAG, "onCountDownFinish")
            signInListener?.onCountDownFinish()
        }
        // The ring frame consumes its own clicks, so this fires only for taps around it.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                signInListener?.onMaskClick(this@CourseSignInView)
            }
        })
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    public fun setCountDownStart(time: Long) {
        findViewById<CircularProgressBar?>(R.id.progress_circular)?.setProgressWithAnimation(
            100f,
            time
        )
        // The track behind the progress turns white_80 once the countdown starts.
        findViewById<CircularProgressBar?>(R.id.progress_circular)?.setBackgroundProgressBarColor(
            ContextCompat.getColor(context, R.color.white_80)
        )
    }

    public fun setSignListener(listener: SignInListener) {
        signInListener = listener
    }

    public fun startFinish() {
        // The ring and its text are hidden so only the finished icon shrinks; the 1000 ms run ends
        // in onFinish.
        findViewById<CircularProgressBar?>(R.id.progress_circular)?.setVisibility(View.GONE)
        findViewById<TextView?>(R.id.progress_text)?.setVisibility(View.GONE)
        findViewById<ImageView?>(R.id.tv_progress_finish)?.setVisibility(View.VISIBLE)
        animateViewShrink(findViewById<ImageView>(R.id.tv_progress_finish), 1000)
        findViewById<TextView?>(R.id.progress_finish)?.setText(getResources().getString(R.string.sign_in_success))
    }

    public fun unInit() {
        // Detaches the shrink animator as well as stopping the bar; with no shrink started, only
        // the bar is affected.
        findViewById<CircularProgressBar?>(R.id.progress_circular)?.unInit()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        animator?.cancel()
    }

    public fun visible(visible: Boolean) {
        // The flag goes only to the bar's setVisible. The views are made visible regardless,
        // undoing startFinish and restoring the tip text.
        findViewById<CircularProgressBar?>(R.id.progress_circular)?.setVisible(visible)
        findViewById<CircularProgressBar?>(R.id.progress_circular)?.setVisibility(View.VISIBLE)
        findViewById<TextView?>(R.id.progress_text)?.setVisibility(View.VISIBLE)
        findViewById<ImageView?>(R.id.tv_progress_finish)?.setVisibility(View.GONE)
        findViewById<TextView?>(R.id.progress_finish)?.setText(getResources().getString(R.string.sign_in_tips))
    }

    companion object {
        private const val TAG: String = "SignIn_CourseSignInView"
    }
}
