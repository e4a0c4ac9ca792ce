/*
 * Creates a white View sized to the status bar height and places it where the status bar sits. It
 * switches that view between white, the status_bar_alpha drawable and black, and sets status bar
 * dark mode through WindowCompat to match. The object tracks one placeholder at a time through a
 * weak reference. create releases the previous placeholder, and any styling or animation call with
 * a different view adopts that view and rebuilds both animators. The fade animators only drive
 * alpha between 0.1 and 1; their listeners call setAlpha, so a hide ends on the drawable look and
 * a show begins on the white one.
 */
package com.tencent.edu.common.misc

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.tencent.edu.R
import com.tencent.edu.common.compat.WindowCompat
import com.tencent.edu.utils.PixelUtil

import kotlin.jvm.JvmOverloads

import java.lang.ref.WeakReference

/**
 * 状态栏占位View
 */
object StatusBarPlaceHolder {
    /**
     * Held weakly so this singleton does not keep the view, and through it the Activity,
     * reachable.
     */
    private var statusBarView: WeakReference<View>? = null
    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    /**
     * When false, setAlpha and setBlack restyle only the view and leave status bar dark mode
     * alone.
     */
    var enableStatusBarColorChanged = true
    private val animDuration = 250L

    private fun trackView(statusBar: View?): Boolean {
        if (statusBar == null) {
            return false
        }
        // A different view, or a reference that has been cleared, re-tracks the view and replaces
        // both animators; the old animators are not cancelled here.
        if (statusBar != statusBarView?.get()) {
            statusBarView = WeakReference(statusBar)
            initAnimations(statusBar)
        }
        return true
    }

    private fun initAnimations(statusBar: View) {
        initShowAnim(statusBar)
        initHideAnim(statusBar)
    }

    private fun initHideAnim(statusBar: View) {
        // Fades from 1.0 to 0.1 over 250 ms. Android also calls onAnimationEnd after cancel, so a
        // cancelled hide still switches to the drawable look.
        hideAnimator = ObjectAnimator.ofFloat(statusBar, "alpha", 1.0f, 0.1f).setDuration(animDuration)
        hideAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                setAlpha(statusBar, true)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
    }

    private fun initShowAnim(statusBar: View) {
        // The switch to white and dark mode happens in onAnimationStart, before alpha climbs from
        // 0.1.
        showAnimator = ObjectAnimator.ofFloat(statusBar, "alpha", 0.1f, 1.0f).setDuration(animDuration)
        showAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
                setAlpha(statusBar, false)
            }
        })
    }
    /**
     * An index of -1 appends the view at the end of parent; with a null parent the caller must add
     * the view itself.
     */
    @JvmOverloads
    fun create(context: Context, parent: ViewGroup? = null, index: Int = -1): View {
        // Cancels the animators bound to any earlier placeholder before this one replaces it.
        release()

        val view = View(context)
        view.setBackgroundColor(Color.WHITE)
        val statusBarHeight = getStatusBarHeight(context)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
        statusBarView = WeakReference(view)
        parent?.addView(view, index)
        return view
    }

    /**
     * The placeholder starts in the drawable look with dark mode off, ready for
     * startShowAnimation.
     */
    fun createWithAnim(activity: Activity, viewGroup: ViewGroup): View {
        val statusBarView = create(activity, viewGroup)
        initAnimations(statusBarView)
        setAlpha(statusBarView, true)
        return statusBarView
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        // Non-Activity contexts, and any non-positive result from WindowCompat, fall back to a
        // default of 25 dp.
        var statusBarHeight = 0
        if (context is Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight(context)
        }

        // 如果上面的方法没有获取到, 则用默认值
        if (statusBarHeight <= 0) {
            statusBarHeight = PixelUtil.dp2px(25f, context.resources)
        }
        return statusBarHeight
    }

    fun release() {
        showAnimator?.cancel()
        showAnimator = null
        hideAnimator?.cancel()
        hideAnimator = null
        statusBarView?.clear()
        statusBarView = null
    }

    /**
     * true selects the drawable with dark mode off, false selects white with dark mode on; while
     * enableStatusBarColorChanged is true, the view's context must be an Activity for the cast to
     * succeed.
     */
    fun setAlpha(view: View, isAlpha: Boolean) {
        if (!trackView(view)) {
            return
        }
        val statusBarView = statusBarView?.get() ?: return
        if (enableStatusBarColorChanged) {
            if (isAlpha) {
                WindowCompat.setStatusBarDarkMode(statusBarView.context as Activity, false)
            } else {
                WindowCompat.setStatusBarDarkMode(statusBarView.context as Activity, true)
            }
        }
        // Resetting alpha to 1 means a finished hide fade leaves the drawable fully opaque rather
        // than at 0.1.
        statusBarView.alpha = 1f
        if (isAlpha) {
            statusBarView.setBackgroundResource(R.drawable.status_bar_alpha)
        } else {
            statusBarView.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Same Activity-context rule as setAlpha; the view ends up opaque black with dark mode off.
     */
    fun setBlack(view: View) {
        if (!trackView(view)) {
            return
        }
        val statusBarView = statusBarView?.get() ?: return
        if (enableStatusBarColorChanged) {
            WindowCompat.setStatusBarDarkMode(statusBarView.context as Activity, false)
        }
        statusBarView.alpha = 1f
        statusBarView.setBackgroundColor(Color.BLACK)
    }

    fun startHideAnimation(statusBar: View?) {
        if (!trackView(statusBar)) {
            return
        }
        // Cancelling the opposite fade first stops the two animators fighting over alpha.
        // Cancelling this one before start restarts it from its first value.
        showAnimator?.cancel()
        if (hideAnimator == null) {
            initHideAnim(statusBar!!)
        } else {
            hideAnimator?.cancel()
        }
        hideAnimator?.start()
    }

    fun startShowAnimation(statusBar: View?) {
        if (!trackView(statusBar)) {
            return
        }
        hideAnimator?.cancel()
        if (showAnimator == null) {
            initShowAnim(statusBar!!)
        } else {
            showAnimator?.cancel()
        }
        showAnimator?.start()
    }
}
