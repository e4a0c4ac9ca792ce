/*
 * A lock toggle button for a video player that switches between locked and unlocked with a
 * 15-frame animation and then tells a listener. A click cancels any pending finish step, starts
 * the matching animation, flips the flag at once, and posts a runnable 550 ms later. That runnable
 * stops the animation, shows the static end icon and calls IScreenLockListener. show controls
 * visibility, redraws the static icon and, when autoHide is on, restarts a 5-second hide timer on
 * the shared UI-thread handler. In landscape the icon's left margin is moved past a notch's safe
 * inset.
 */
package com.tencent.edu.module.vodplayer.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.NotchUtil
import com.tencent.edu.common.utils.PixelUtil

class PlayerScreenLockView : RelativeLayout {
    private var lockImage: ImageView? = null
    /**
     * Flipped at click time, not when the animation ends, so isLockState already reports the new
     * state during the 550 ms delay.
     */
    private var locked = false
    private var screenLockListener: IScreenLockListener? = null
    private var lockAnimation: AnimationDrawable? = null
    private var unlockAnimation: AnimationDrawable? = null
    private val logTag = "PlayerScreenLockView"
    /**
     * Read from index 0 of the PlayerScreenLockView styleable and defaults to true when the
     * attribute is absent.
     */
    private var autoHide = true

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun initLockAnimation() {
        // Built only once, then reused on every lock click. Fifteen frames at 40 ms each last 600
        // ms, but lockRunnable fires at 550 ms, during the fourteenth frame (520–560 ms). It then
        // replaces the drawable with the static lock15 image.
        if (lockAnimation == null) {
            lockAnimation = AnimationDrawable()
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock1), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock2), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock3), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock4), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock5), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock6), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock7), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock8), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock9), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock10), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock11), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock12), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock13), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock14), 40)
            lockAnimation!!.addFrame(resources.getDrawable(R.drawable.lock15), 40)
            lockAnimation!!.isOneShot = true
        }
    }

    /**
     * Mirrors initLockAnimation with the unlock frames and has the same 600 ms versus 550 ms
     * timing.
     */
    private fun initUnlockAnimation() {
        if (unlockAnimation == null) {
            unlockAnimation = AnimationDrawable()
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock1), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock2), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock3), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock4), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock5), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock6), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock7), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock8), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock9), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock10), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock11), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock12), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock13), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock14), 40)
            unlockAnimation!!.addFrame(resources.getDrawable(R.drawable.unlock15), 40)
            unlockAnimation!!.isOneShot = true
        }
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflates the layout into this view, so lockimage must exist in view_fs_lockscreen or the
        // cast below fails.
        LayoutInflater.from(context).inflate(R.layout.view_fs_lockscreen, this)
        val types = context.obtainStyledAttributes(attrs, R.styleable.PlayerScreenLockView)
        autoHide = types.getBoolean(0, true)
        // The typed array must be recycled once the value is read.
        types.recycle()
        lockImage = findViewById<View>(R.id.lockimage) as ImageView
        contentDescription = "点击锁定播放器"
        // Both pending finish steps are removed first. Otherwise, on a second click within 550 ms,
        // the earlier runnable would overwrite the new animation with a stale icon and send the
        // old state to the listener.
        setOnClickListener {
            ThreadMgr.getInstance().uiThreadHandler.removeCallbacks(unlockRunnable)
            ThreadMgr.getInstance().uiThreadHandler.removeCallbacks(lockRunnable)
            if (locked) {
                // animateTo dereferences the animation with !!, so it must be built before that
                // call.
                if (unlockAnimation == null) {
                    initUnlockAnimation()
                }
                animateTo(DestLockStatus.UNLOCK)
                ThreadMgr.getInstance().uiThreadHandler.postDelayed(unlockRunnable, 550)
            } else {
                if (lockAnimation == null) {
                    initLockAnimation()
                }
                animateTo(DestLockStatus.LOCK)
                ThreadMgr.getInstance().uiThreadHandler.postDelayed(lockRunnable, 550)
            }
            locked = !locked
        }
        // Hide the lock button automatically after a few seconds
        if (autoHide) {
            // Properties declared below init are still initialized before any constructor body
            // runs, so hideRunnable is non-null here.
            ThreadMgr.getInstance().uiThreadHandler.removeCallbacks(hideRunnable)
            ThreadMgr.getInstance().uiThreadHandler.postDelayed(hideRunnable, 5000)
        }
    }

    /**
     * Only hides the view and leaves the lock state untouched.
     */
    private val hideRunnable = Runnable { show(false) }
    private val lockRunnable = Runnable {
        lockAnimation?.stop()
        updateLockImage(CurrentLockStatus.LOCKED)
        screenLockListener?.onLockScreenShow(true)
    }
    private val unlockRunnable = Runnable {
        unlockAnimation?.stop()
        updateLockImage(CurrentLockStatus.UNLOCKED)
        screenLockListener?.onLockScreenShow(false)
    }

    /**
     * The accessibility description is set for the state being animated into. The image view's
     * drawable is replaced, so any earlier animation is no longer shown.
     */
    private fun animateTo(status: DestLockStatus) {
        if (status == DestLockStatus.LOCK) {
            contentDescription = "点击锁定播放器"
            lockImage!!.setImageDrawable(lockAnimation)
            lockAnimation!!.start()
        } else {
            contentDescription = "点击解锁播放器"
            lockImage!!.setImageDrawable(unlockAnimation)
            unlockAnimation!!.start()
        }
    }

    /**
     * Shows the last frame as a plain resource, which also drops the AnimationDrawable from the
     * image view.
     */
    private fun updateLockImage(status: CurrentLockStatus) {
        if (status == CurrentLockStatus.UNLOCKED) {
            contentDescription = "点击锁定播放器"
            lockImage!!.setImageResource(R.drawable.unlock15)
        } else {
            contentDescription = "点击解锁播放器"
            lockImage!!.setImageResource(R.drawable.lock15)
        }
    }

    val isLockState: Boolean
        get() = locked

    fun setIScreenLockListener(listener: IScreenLockListener) {
        screenLockListener = listener
    }

    /**
     * Showing always resets the icon to the static image for the current flag. This cuts short an
     * animation still running within its 550 ms.
     */
    fun show(show: Boolean) {
        if (show) {
            visibility = VISIBLE
            if (locked) {
                updateLockImage(CurrentLockStatus.LOCKED)
            } else {
                updateLockImage(CurrentLockStatus.UNLOCKED)
            }
            // Each show call pushes the auto-hide back to a full 5 seconds from now.
            if (autoHide) {
                ThreadMgr.getInstance().uiThreadHandler.removeCallbacks(hideRunnable)
                ThreadMgr.getInstance().uiThreadHandler.postDelayed(hideRunnable, 5000)
            }
        } else {
            // Hiding does not cancel pending lock or unlock runnables, so the listener is still
            // notified after the view disappears.
            visibility = GONE
        }
    }

    fun showWithAnimation(show: Boolean, animation: AlphaAnimation) {
        // Returns early if the view is already VISIBLE or GONE as requested, so the fade is not
        // replayed. An INVISIBLE view never matches either case and always proceeds.
        if (visibility == (if (show) VISIBLE else GONE)) return
        show(show)
        startAnimation(animation)
    }

    interface IScreenLockListener {
        fun onLockScreenShow(show: Boolean)
    }

    fun switchScreenOrientation(isLandscape: Boolean) {
        // Portrait leaves the margin untouched, so a margin set in landscape stays in place after
        // rotating back.
        if (!isLandscape) {
            return
        }
        NotchUtil.handleScreenNotch(context, object : NotchUtil.OnNotchResult {
            override fun onResult(hasNotch: Boolean, safeInset: Rect) {
                // Example: if dp2px(20f) is 60 px and a notch reports safeInset.left = 80, the
                // margin becomes 140 px. Without a notch it stays at 60 px.
                var leftMargin = PixelUtil.dp2px(20f)
                if (hasNotch && safeInset.left != 0) {
                    leftMargin += safeInset.left
                }
                // The cast requires the icon's parent to be a RelativeLayout. Assigning
                // layoutParams back is what triggers a new layout pass.
                val lp = lockImage?.layoutParams as RelativeLayout.LayoutParams
                lp.leftMargin = leftMargin
                lockImage?.layoutParams = lp
            }
        })
    }

    /**
     * The target state passed to animateTo, separate from CurrentLockStatus, which selects the
     * static end image.
     */
    private enum class DestLockStatus {
        LOCK, UNLOCK
    }

    private enum class CurrentLockStatus {
        LOCKED, UNLOCKED
    }
}
