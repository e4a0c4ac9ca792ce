/*
 * Holds the landscape player overlay: action bar, controller, gesture view and screen lock view. A
 * private visible flag drives the show and hide logic. show and showWithAnimation either force the
 * flag on or toggle it, then restart a 3000 ms timer that runs showWithAnimation(false). While the
 * lock view reports locked, a show reaches only the lock view, and the bar and controller keep
 * their previous state. Player, gesture and detail calls are forwarded to the children found by
 * id. uninit releases the controller and gesture view and cancels the timer.
 */
package com.tencent.edu.module.shortvideo.playerview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.module.shortvideo.bean.VideoBean
import com.tencent.edu.module.vodplayer.player.EduARMVideoView
import com.tencent.edu.module.vodplayer.widget.PlayerScreenLockView

class ShortVideoLandscapeActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LifecycleObserver {
    private var showAnimation: AlphaAnimation? = null
    private var hideAnimation: AlphaAnimation? = null
    /**
     * This overlay flag is separate from View visibility, and show and showWithAnimation flip it.
     */
    private var visible = false
    private var lockListener: IOnLockListener? = null

    interface IOnLockListener {
        fun onLock(lock: Boolean)
    }

    /**
     * A single Runnable instance lets removeUIRunnable cancel the pending post.
     */
    private val hideRunnable = Runnable { onAutoHide(this@ShortVideoLandscapeActionView) }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_simple_player_control_view_landscape, this, true)
        val actionBar = findViewById<ShortVideoLandscapeActionBar>(R.id.short_video_action_bar)
        // Replaces the bar's own back listener, which finishes the Activity, with an orientation
        // switch.
        actionBar.findViewById<View>(R.id.action_bar_back)
                .setOnClickListener { v: View? -> onBackClicked(this@ShortVideoLandscapeActionView) }
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.setPreviewLayer(findViewById(R.id.short_video_shadow_layer))
    }

    private fun initListeners() {
        findViewById<PlayerScreenLockView>(R.id.short_video_lock_view).setIScreenLockListener(object : PlayerScreenLockView.IScreenLockListener {
            override fun onLockScreenShow(lock: Boolean) {
                // On a lock change: notify the listener, restart the hide timer, then fade the bar
                // and controller out when locking or back in when unlocking.
                lockListener?.onLock(lock)
                scheduleAutoHide(true)
                animateChildren(!lock)
            }
        })
        findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller).setIsAutoHideCallback { enable -> scheduleAutoHide(enable) }
    }

    private fun scheduleAutoHide(enable: Boolean) {
        // Cancelling first leaves at most one pending hide, so each call restarts the 3000 ms
        // countdown. Passing false only cancels.
        ThreadMgr.removeUIRunnable(hideRunnable)
        if (enable) {
            ThreadMgr.postToUIThread(hideRunnable, AUTO_HIDE_DELAY_MS)
        }
    }

    private fun initAnimations() {
        showAnimation = AlphaAnimation(0f, 1f)
        // Both fades last 300 ms and are shared by the lock view, the controller and the bar.
        showAnimation!!.duration = 300
        hideAnimation = AlphaAnimation(1f, 0f)
        hideAnimation!!.duration = 300
    }

    private fun animateChildren(enable: Boolean) {
        // The controller and the bar get the same animation object, so they fade together.
        val animation = if (enable) showAnimation else hideAnimation
        findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller).showWithAnimation(enable, animation)
        findViewById<ShortVideoLandscapeActionBar>(R.id.short_video_action_bar).showWithAnimation(enable, animation)
    }

    fun endGesture() {
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.endGesture()
    }

    fun hideTips() {
        findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller).hideTips()
    }

    val isLockState: Boolean
        get() = findViewById<PlayerScreenLockView>(R.id.short_video_lock_view).isLockState
    fun onBrightnessSlide(distanceX: Float) {
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.onBrightnessSlide(distanceX)
    }

    /**
     * Runs only if this view has been added as an observer of a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        uninit()
    }

    fun onProgressSlide(distanceX: Float) {
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.onProgressSlide(distanceX)
    }

    fun onVideoScaleChange(xOffset: Int, yOffset: Int, scale: Float) {
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.onVideoScaleChange(xOffset, yOffset, scale)
    }

    fun onVolumeSlide(distanceX: Float) {
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.onVolumeSlide(distanceX)
    }

    fun setMediaPlayer(player: EduARMVideoView) {
        val controllerView = findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller)
        controllerView.setMediaPlayer(player)
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.setMediaPlayer(player)
    }

    fun setOnLockListener(l: IOnLockListener) {
        lockListener = l
    }

    fun setPipBtnListener(l: View.OnClickListener) {
        val actionBar = findViewById<ShortVideoLandscapeActionBar>(R.id.short_video_action_bar)
        actionBar.setPipBtnListener(l)
    }

    fun setVideoDetail(data: VideoBean) {
        val actionBar = findViewById<ShortVideoLandscapeActionBar>(R.id.short_video_action_bar)
        actionBar.setVideoDetail(data)
        val controller = findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller)
        controller.setVideoDetail(data)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Becoming VISIBLE forces a show. Going GONE while visible is true calls show(false),
        // which toggles the flag to false and hides the children. Going GONE while visible is
        // false is skipped, because a toggle would turn it on.
        if (visibility == VISIBLE || visible) {
            show(visibility == VISIBLE)
        }
    }

    fun show(forceShow: Boolean = false) { // When forced, show always; otherwise toggle.
        // For example, visible=true with forceShow=false gives false, and forceShow=true always
        // gives true.
        visible = forceShow || !visible
        scheduleAutoHide(visible)
        findViewById<PlayerScreenLockView>(R.id.short_video_lock_view).show(visible)
        // Only a locked show returns early. A hide always reaches the controller and the bar.
        if (visible && findViewById<PlayerScreenLockView>(R.id.short_video_lock_view).isLockState) {
            return
        }
        findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller).show(visible)
        findViewById<ShortVideoLandscapeActionBar>(R.id.short_video_action_bar).show(visible)
    }

    fun showWithAnimation(forceShow: Boolean) { // When forced, show always; otherwise toggle.
        visible = forceShow || !visible
        scheduleAutoHide(visible)
        val animation = if (visible) showAnimation else hideAnimation
        // The !! relies on initAnimations having run in init.
        findViewById<PlayerScreenLockView>(R.id.short_video_lock_view).showWithAnimation(visible, animation!!)
        if (visible && findViewById<PlayerScreenLockView>(R.id.short_video_lock_view).isLockState) {
            return
        }
        animateChildren(visible)
    }

    fun uninit() {
        val controllerView = findViewById<ShortVideoLandscapeControllerView>(R.id.short_video_controller)
        controllerView.uninit()
        val gestureView = findViewById<ShortPlayerGestureView>(R.id.player_gesture)
        gestureView.unInit()
        // Cancels the pending auto-hide so it cannot run after teardown.
        ThreadMgr.removeUIRunnable(hideRunnable)
    }

    companion object {
        private const val TAG = "ShortVideoLandscapeActionView"
        private const val AUTO_HIDE_DELAY_MS: Long = 3000
        private fun onAutoHide(view: ShortVideoLandscapeActionView) {
            // This toggles rather than forces the state, so it turns off an overlay that is
            // currently visible.
            view.showWithAnimation(false)
        }

        private fun onBackClicked(view: ShortVideoLandscapeActionView) {
            MiscUtils.switchOrientation(false, (view.context as Activity), false)
        }
    }

    // Init.
    init {
        // The views must be inflated before initListeners looks up the lock view and the
        // controller by id.
        initViews()
        initListeners()
        initAnimations()
    }
}
