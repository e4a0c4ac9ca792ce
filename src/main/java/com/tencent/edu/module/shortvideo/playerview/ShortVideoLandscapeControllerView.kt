/*
 * A landscape control bar for a short-video player: it inflates its layout, wires the seek bar,
 * play/pause, speed, fullscreen, like and collect controls, and mirrors the attached player's
 * state into those views. setMediaPlayer attaches the player and replays its current state through
 * onPlayStateChanged. When the player is running, that starts progressUpdater, a runnable that
 * reposts itself every 500 ms to move the seek bar and to enforce limitDuration through
 * checkLimitReached. Like and collect taps go through a login check and then a request. On success
 * they broadcast an EventMgr event that this view's own eventObserver also receives, and that is
 * what redraws the icons and counts. The seek bar works in whole seconds while the player reports
 * milliseconds, and init must run before anything that uses speedRatioSelector.
 */
package com.tencent.edu.module.shortvideo.playerview

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.github.penfeizhou.animation.FrameAnimationDrawable
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.tencent.edu.R
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.common.utils.ClickTooFastProtectUtil
import com.tencent.edu.common.utils.DateUtil
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.MiscUtils
import com.tencent.edu.dlna.DLNAGlobalConfig
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.media.PlayerState
import com.tencent.edu.module.login.LoginRouter
import com.tencent.edu.module.setting.SettingUtil
import com.tencent.edu.module.shortvideo.ShortVideoRequester
import com.tencent.edu.module.shortvideo.bean.VideoBean
import com.tencent.edu.module.shortvideo.event.ShortVideoEvent
import com.tencent.edu.module.shortvideo.report.ShortVideoReport
import com.tencent.edu.module.shortvideo.util.ShortVideoUtil
import com.tencent.edu.module.vodplayer.event.EventCenter
import com.tencent.edu.module.vodplayer.player.EduARMVideoView
import com.tencent.edu.module.vodplayer.player.SpeedRatioType
import com.tencent.edu.module.vodplayer.report.VodDurationReport
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt
import com.tencent.edu.module.vodplayer.widget.ISpeedChangeListener
import com.tencent.edu.module.vodplayer.widget.TipsBubbleView
import com.tencent.edu.module.vodplayer.widget.speedratio.SpeedRatioSelector

class ShortVideoLandscapeControllerView : LinearLayout {
    private var videoBean: VideoBean? = null
    private var player: EduARMVideoView? = null
    private var speedRatioSelector: SpeedRatioSelector? = null
    /**
     * True from the start of a user drag on the seek bar until it is released; while it is set,
     * progressUpdater keeps polling but leaves the bar alone.
     */
    private var seeking = false
    /**
     * Has the same lifetime as seeking; it is used only to tell autoHideCallback to keep the
     * controls up while the thumb moves.
     */
    private var seekTracking = false
    /**
     * Play limit in milliseconds; any value below 1 disables the limit, because checkLimitReached
     * requires limitDuration >= 1.
     */
    private var limitDuration: Long = 0
    /**
     * Set from outside through updateGestureSeekState; while true, progressUpdater does not write
     * the bar, so positions pushed by refreshSeeBarWithGesture are not overwritten.
     */
    private var gestureSeeking = false
    private var speedChangeListener: ISpeedChangeListener? = null
    /**
     * Invoked with false while the user is interacting (dragging, opening the speed popup) and
     * with true once an interaction ends or an action is taken.
     */
    private var autoHideCallback: ((Boolean) -> Unit)? = null
    /**
     * Local like state; the matching requesting flag blocks a second toggle until the first
     * request answers, and the collect fields below work the same way.
     */
    private var liked = false
    private var likeCount = 0
    private var likeRequesting = false
    private var collected = false
    private var collectCount = 0
    private var collectRequesting = false
    /**
     * Handles only ShortVideoEvent data whose fileId matches the current videoBean, and ignores
     * everything while no video is set. Any event name other than "event_update_collect" is
     * treated as a like update; it is registered only for the two names.
     */
    private val eventObserver: EventObserver<*> = object : EventObserver<Any?>(null) {
        override fun onEvent(eventName: String, data: Any?) {
            if (data is ShortVideoEvent && videoBean != null && videoBean!!.getFileId() == (data as ShortVideoEvent).mFileId) {
                if ("event_update_collect" == eventName) {
                    videoBean!!.setCollect((data as ShortVideoEvent).mIsCollect)
                    videoBean!!.setCollectNum((data as ShortVideoEvent).mCollectNum)
                    initCollect((data as ShortVideoEvent).mIsCollect, (data as ShortVideoEvent).mCollectNum)
                } else {
                    videoBean!!.setLike((data as ShortVideoEvent).mIsLike)
                    videoBean!!.setLikeNum((data as ShortVideoEvent).mLikeNum)
                    initFavorite((data as ShortVideoEvent).mIsLike, (data as ShortVideoEvent).mLikeNum)
                }
            }
        }
    }
    /**
     * Background resources for the play button, chosen by onPlayStateChanged.
     */
    private var playIconRes: Int = R.drawable.ic_play
    private var pauseIconRes: Int = R.drawable.ic_pause
    /**
     * Layout inflated by the constructor through init.
     */
    private var layoutResId: Int = R.layout.view_shortvideo_playcontrol_landscape
    /**
     * Runs on the UI thread. Each pass reposts itself after 500 ms only while the player is
     * running or a drag is in progress, so the loop ends on its own once playback pauses, stops or
     * hits the limit.
     */
    private val progressUpdater: Runnable = object : Runnable {
        public override fun run() {
            if (player == null) return
            if (!isOnSeeking()) {
                // Only with DLNA enabled are the total time and the bar maximum refreshed on every
                // pass; otherwise they are set once, when onPlayStateChanged sees the running
                // state.
                if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
                    val duration: Long = player!!.getDuration()
                    (findViewById(R.id.all_time) as TextView).setText(DateUtil.stringOfTime(duration / 1000))
                    (findViewById(R.id.seekBar) as SeekBar).setMax(duration.toInt() / 1000)
                }
                val curPlayPos: Long = player!!.getPosition()
                // A zero duration forces the position to 0, so the bar stays at the start and the
                // limit check cannot trip before the media length is known.
                val playDuration: Long = if (0L == player!!.getDuration()) 0 else curPlayPos

                // 限制播放时长
                if (checkLimitReached(playDuration)) return

                // 非手势拖动时，更新seekbar
                if (!gestureSeeking) (findViewById(R.id.seekBar) as SeekBar).setProgress(playDuration.toInt() / 1000)
                // Once the state is no longer running, nothing reposts; a later running event
                // restarts the loop through scheduleProgressUpdate.
                if (player!!.getPlayerState() == PlayerState.State_Running) {
                    // 每 500 ms 更新一次 progress
                    ThreadMgr.postToUIThread(this, 500)
                }
            } else {
                // During a user drag the loop keeps ticking without touching the bar, so the thumb
                // under the finger is not pulled back.
                ThreadMgr.postToUIThread(this, 500)
            }
        }
    }

    /**
     * The only constructor takes attributes, so the view is built from XML; it inflates and wires
     * everything before it subscribes to collect and like events.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(layoutResId)
        registerEventObservers()
    }

    private fun registerEventObservers() {
        EventMgr.getInstance().addEventObserver("event_update_collect", eventObserver)
        EventMgr.getInstance().addEventObserver("event_update_like", eventObserver)
    }

    /**
     * Called at the end of init, after speedRatioSelector has been created, because it
     * dereferences it with !!.
     */
    private fun bindListeners() {
        (findViewById(R.id.seekBar) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Progress is in seconds and goes straight to stringOfTime; programmatic setProgress
            // calls also land here, so pos_time follows playback as well as drags.
            public override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                (findViewById(R.id.pos_time) as TextView).setText(DateUtil.stringOfTime(progress.toLong()))
                if (seekTracking) autoHideCallback?.invoke(false)
            }

            public override fun onStartTrackingTouch(seekBar: SeekBar) {
                seeking = true
                seekTracking = true
                // Records the drag start for the duration report, in seconds taken from the bar.
                VodDurationReport.setSeekStartTime((findViewById(R.id.seekBar) as SeekBar).getProgress())
            }

            public override fun onStopTrackingTouch(seekBar: SeekBar) {
                VodDurationReport.setSeekEndTime((findViewById(R.id.seekBar) as SeekBar).getProgress())
                if (player != null) {
                    // Converts bar seconds to milliseconds, for example progress 75 becomes pos
                    // 75000.
                    var pos: Int = seekBar.getProgress() * 1000
                    val lpos: Long = pos.toLong()

                    // 限制播放时长
                    if (checkLimitReached(lpos)) {
                        seekTracking = false
                        seeking = false
                        autoHideCallback?.invoke(true)
                        return
                    }

                    // 处理快进超过视频时长的情况
                    val total: Long = player!!.getDuration()
                    // Since the bar maximum is the duration in whole seconds, dropping the thumb
                    // at the end can equal the duration, for example total 120000 with pos 120000;
                    // the seek then goes to 119900.
                    if (lpos >= total) {
                        pos -= 100
                        LogUtils.i(TAG, "onStopTrackingTouch total duration " + total + " pos = " + pos)
                    }
                    if (player != null) {
                        player!!.seekTo(pos)
                    }
                }
                // Both flags are cleared even when there is no player or the limit was hit. When
                // the limit is hit, they are cleared before the early return.
                seekTracking = false
                seeking = false
                autoHideCallback?.invoke(true)
            }
        })
        // Shared by the play button and its wrapper. The real work is posted to the UI handler and
        // throttled to one click per 500 ms under TAG.
        val onPlayClick: OnClickListener = object : OnClickListener {
            public override fun onClick(v: View?) {
                autoHideCallback?.invoke(true)
                ThreadMgr.getInstance().getUIThreadHandler().post(object : Runnable {
                    public override fun run() {
                        if (ClickTooFastProtectUtil.isClickTooFast(TAG, 500)) {
                            LogUtils.d(TAG, "click playBtn too fast")
                            return
                        }
                        val m: EduARMVideoView = player ?: return
                        val state: PlayerState? = m.getPlayerState()
                        // Running pauses, Stopped plays again from the player's own media info
                        // packet, and any other state resumes with start.
                        when (state) {
                            PlayerState.State_Running -> m.pause()
                            PlayerState.State_Stopped -> m.play(m.getMediaInfoPacket())
                            else -> m.start()
                        }
                    }
                })
            }
        }
        // 速率选择
        val onSpeedOptionClick: OnClickListener = object : OnClickListener {
            // Requires the view's context to be an Activity. The popup is dismissed and immersive
            // mode restored before the chosen speed is applied; an id that matches no option only
            // dismisses.
            public override fun onClick(v: View) {
                autoHideCallback?.invoke(true)
                MiscUtils.hideSystemUI((getContext() as Activity).getWindow().getDecorView())
                speedRatioSelector!!.dismiss()
                when (v.getId()) {
                    R.id.speed_ratio0_8 -> applySpeedRatio(SpeedRatioType.SPEED0_8)
                    R.id.speed_ratio1_0 -> applySpeedRatio(SpeedRatioType.SPEED1_0)
                    R.id.speed_ratio1_25 -> applySpeedRatio(SpeedRatioType.SPEED1_25)
                    R.id.speed_ratio1_5 -> applySpeedRatio(SpeedRatioType.SPEED1_5)
                    R.id.speed_ratio2_0 -> applySpeedRatio(SpeedRatioType.SPEED2_0)
                }
            }
        }
        (speedRatioSelector!!
                ).setOnDismissListener {
            // Closing the speed popup by any route resumes auto-hide and hides the system UI
            // again.
            autoHideCallback?.invoke(true)
            MiscUtils.hideSystemUI((getContext() as Activity).getWindow().getDecorView())
        }
        (speedRatioSelector!!
                ).setOnClickListener(onSpeedOptionClick)
        (findViewById(R.id.play) as ImageButton).setOnClickListener(onPlayClick)
        (findViewById(R.id.play_wraper) as RelativeLayout).setOnClickListener(onPlayClick)
    }

    /**
     * The spoken description appends "人收藏" to the formatted text actually shown, so screen readers
     * hear the same number users see.
     */
    private fun setCollectCount(count: Int) {
        (findViewById(R.id.collect_tv) as TextView).setText(ShortVideoUtil.getCount(count))
        (findViewById(R.id.collect_tv) as TextView).setContentDescription(
                (findViewById(R.id.collect_tv) as TextView).getText().toString() + "人收藏")
    }

    private fun setCollectRes(collect: Boolean) {
        (findViewById(R.id.collect_iv) as ImageView).setImageResource(if (collect) R.drawable.ic_collect_48_y_svg else R.drawable.ic_collect_white48_n_svg)
    }

    /**
     * Stores the collected flag and sets the action labels on the text and on the layout. Each
     * view's importantForAccessibility is saved, switched to NO around the description change and
     * then restored. In initCollect, setCollectCount runs afterwards, so collect_tv ends up with
     * the count description and only collect_layout keeps the action label.
     */
    private fun setCollectedWithContentDescription(collected: Boolean) {
        this.collected = collected
        var imp: Int = (findViewById(R.id.collect_tv) as TextView).getImportantForAccessibility()
        (findViewById(R.id.collect_tv) as TextView).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        (findViewById(R.id.collect_tv) as TextView).setContentDescription(if (collected) "取消收藏" else "收藏")
        (findViewById(R.id.collect_tv) as TextView).setImportantForAccessibility(imp)
        imp = (findViewById(R.id.collect_layout) as LinearLayout).getImportantForAccessibility()
        (findViewById(R.id.collect_layout) as LinearLayout).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        (findViewById(R.id.collect_layout) as LinearLayout).setContentDescription(if (!collected) "收藏" else "取消收藏")
        (findViewById(R.id.collect_layout) as LinearLayout).setImportantForAccessibility(imp)
    }

    /**
     * Same scheme as setCollectCount, with "人点赞" appended for likes.
     */
    private fun setFavoriteCount(count: Int) {
        (findViewById(R.id.favorite_tv) as TextView).setText(ShortVideoUtil.getCount(count))
        (findViewById(R.id.favorite_tv) as TextView).setContentDescription(
                (findViewById(R.id.favorite_tv) as TextView).getText().toString() + "人点赞")
    }

    /**
     * Static like icon; it is applied only when the one-shot animation in playFavoriteAnimation
     * ends.
     */
    private fun setFavoriteRes(favorite: Boolean) {
        (findViewById(R.id.favorite_iv) as ImageView).setImageResource(if (favorite) R.drawable.ic_favorite_y_svg else R.drawable.ic_favorite_n_svg)
    }

    /**
     * Stores liked and labels favorite_iv and favorite_layout with the action, using the same
     * save, switch off and restore step as the collect labels.
     */
    private fun setLikeWithContentDescription(like: Boolean) {
        liked = like
        var imp: Int = (findViewById(R.id.favorite_iv) as ImageView).getImportantForAccessibility()
        (findViewById(R.id.favorite_iv) as ImageView).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        (findViewById(R.id.favorite_iv) as ImageView).setContentDescription(if (like) "取消点赞" else "点赞")
        (findViewById(R.id.favorite_iv) as ImageView).setImportantForAccessibility(imp)
        imp = (findViewById(R.id.favorite_layout) as LinearLayout).getImportantForAccessibility()
        (findViewById(R.id.favorite_layout) as LinearLayout).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        (findViewById(R.id.favorite_layout) as LinearLayout).setContentDescription(if (!like) "点赞" else "取消点赞")
        (findViewById(R.id.favorite_layout) as LinearLayout).setImportantForAccessibility(imp)
    }

    /**
     * Dispatched by EventCenter, which init registers this view with; setMediaPlayer also calls it
     * directly. Events whose state differs from the attached player's current state are ignored,
     * as are all events when no player is set.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    fun onPlayStateChanged(state: PlayerState, taskId: String?, trace: String?) {
        if (player == null || state !== player!!.getPlayerState()) {
            return
        }
        when (state) {
            // Stopped: shows the play icon, disables the seek bar and clears keep-screen-on on the
            // current activity.
            PlayerState.State_Stopped -> {
                setPlayWithContentDescription(false)
                (findViewById(R.id.play) as ImageButton).setBackgroundResource(playIconRes)
                (findViewById(R.id.seekBar) as SeekBar).setEnabled(false)
                EduFramework.getAppLifeMonitor().getCurrentActivity()?.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // Running: enables the bar, sets its maximum and label in seconds (for example 95500
            // ms gives max 95), jumps to the current position, starts the progress loop and keeps
            // the screen on.
            PlayerState.State_Running -> {
                setPlayWithContentDescription(true)
                (findViewById(R.id.play) as ImageButton).setBackgroundResource(pauseIconRes)
                (findViewById(R.id.play) as ImageButton).getContentDescription()
                (findViewById(R.id.seekBar) as SeekBar).setEnabled(true)
                val duration: Long = player!!.getDuration()
                LogUtils.i(TAG, "mMediaPlayer.getDuration():$duration")
                (findViewById(R.id.all_time) as TextView).setText(DateUtil.stringOfTime(duration / 1000))
                (findViewById(R.id.seekBar) as SeekBar).setMax(duration.toInt() / 1000)
                val playDuration: Long = player!!.getPosition()
                (findViewById(R.id.seekBar) as SeekBar).setProgress(playDuration.toInt() / 1000)
                // 启动进度条更新
                scheduleProgressUpdate()
                EduFramework.getAppLifeMonitor().getCurrentActivity()?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            else -> {
                setPlayWithContentDescription(false)
                (findViewById(R.id.play) as ImageButton).setBackgroundResource(playIconRes)
            }
        }
    }

    /**
     * While playing, the button is labelled with the pause action, otherwise with play; importance
     * is saved and restored as in the like and collect labels.
     */
    private fun setPlayWithContentDescription(isPlaying: Boolean) {
        val imp: Int = (findViewById(R.id.play) as ImageButton).getImportantForAccessibility()
        (findViewById(R.id.play) as ImageButton).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        (findViewById(R.id.play) as ImageButton).setContentDescription(if (isPlaying) "暂停" else "播放")
        (findViewById(R.id.play) as ImageButton).setImportantForAccessibility(imp)
    }

    /**
     * Highlights the option in the selector, then shows the speed's name on the speed button.
     */
    private fun setRadio(radio: SpeedRatioType) {
        setCurSpeedType(radio)
        setPlaySpeed(radio.typeName)
    }

    fun setCurSpeedType(speedRatioType: SpeedRatioType?) {
        speedRatioSelector!!.setCurSpeedType(speedRatioType)
    }

    /**
     * The listener is told first, then the player's ratio is set, then the labels are updated.
     * setPlaySpeed builds its spoken description from the player's current ratio, so the player
     * must already hold the new value.
     */
    private fun applySpeedRatio(type: SpeedRatioType) {
        if (speedChangeListener != null) {
            speedChangeListener!!.onSelect(type)
        }
        (player)?.setPlaySpeedRatio(type.ratio)
        setRadio(type)
        setPlaySpeed(type.typeName)
    }

    /**
     * Decodes the resource and scales it to the given size at display density; returns null if
     * memory runs out while decoding or scaling.
     */
    fun getNewDrawable(restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable? {
        try {
            val srcBitmap: Bitmap = BitmapFactory.decodeResource(getContext()!!.getResources(), restId)
            val scaledBitmap: Bitmap = Bitmap.createScaledBitmap(srcBitmap, dstWidth, dstHeight, true)
            val drawable: BitmapDrawable = BitmapDrawable(scaledBitmap)
            drawable.setTargetDensity(getContext()!!.getResources().getDisplayMetrics())
            return drawable
        } catch (ex: OutOfMemoryError) {
            return null
        }
    }

    /**
     * Milliseconds; requires setMediaPlayer to have been called.
     */
    fun getPlayDuration(): Long {
        return player!!.getDuration()
    }

    fun getPlayPos(): Long {
        return player!!.getPosition()
    }

    fun hideSpeedOptLayout() {
        speedRatioSelector!!.dismiss()
    }

    fun hideTips() {
        (findViewById(R.id.play_collect_tips) as TipsBubbleView).setVisibility(View.GONE)
    }

    /**
     * Inflates into this view, shows the play icon with the bar disabled, wires the speed,
     * fullscreen, like and collect taps, creates the speed selector around speed_radio, binds the
     * remaining listeners and registers for EventCenter. Every later call needs the selector to
     * exist.
     */
    fun init(layoutResID: Int) {
        LayoutInflater.from(getContext()).inflate(layoutResID, this, true)
        (findViewById(R.id.play) as ImageButton).setBackgroundResource(playIconRes)
        (findViewById(R.id.seekBar) as SeekBar).setEnabled(false)
        (findViewById(R.id.speed_radio_layout) as RelativeLayout).setOnClickListener(object : OnClickListener {
            public override fun onClick(v: View?) {
                autoHideCallback?.invoke(false)
                showSpeedOptWithAnimation(true)
            }
        })
        (findViewById(R.id.fullscreen_layout) as RelativeLayout).setOnClickListener(object : OnClickListener {
            public override fun onClick(v: View?) {
                // The fullscreen button passes the host Activity to MiscUtils.switchOrientation.
                MiscUtils.switchOrientation(false, getContext() as Activity?, false)
            }
        })
        (findViewById(R.id.favorite_layout) as LinearLayout).setOnClickListener(object : OnClickListener {
            public override fun onClick(v: View?) {
                // The like toggle runs only when loginHalfIntercept returns false. It flips the
                // local liked flag, and setFavorite does nothing while a like request is pending.
                if (!LoginRouter.loginHalfIntercept(getContext(),
                                getContext()!!.getString(R.string.login_guide_series_like), null)) {
                    autoHideCallback?.invoke(true)
                    setFavorite(!liked)
                }
            }
        })
        (findViewById(R.id.collect_layout) as LinearLayout).setOnClickListener(object : OnClickListener {
            // Same login gate and toggle for collect, built on collected and setCollect.
            public override fun onClick(v: View?) {
                if (!LoginRouter.loginHalfIntercept(getContext(),
                                getContext()!!.getString(R.string.login_guide_series_collect), null)) {
                    autoHideCallback?.invoke(true)
                    setCollect(!collected)
                }
            }
        })
        speedRatioSelector = SpeedRatioSelector((findViewById(R.id.speed_radio) as TextView))
        bindListeners()
        EventCenter.getInstance().addObserver(this)
    }

    /**
     * Renders collect state and count without any request; used by setVideoDetail and by
     * eventObserver.
     */
    fun initCollect(collect: Boolean, count: Int) {
        setCollectedWithContentDescription(collect)
        this.collectCount = count
        setCollectRes(collect)
        setCollectCount(count)
    }

    /**
     * Renders like state with the one-shot APNG, so the animation also plays when a video is first
     * shown.
     */
    fun initFavorite(favorite: Boolean, count: Int) {
        setLikeWithContentDescription(favorite)
        likeCount = count
        playFavoriteAnimation(favorite)
        setFavoriteCount(count)
    }

    /**
     * x and y must be screen coordinates, because isInViewGroup compares them against
     * getLocationOnScreen. The result is true inside the speed popup or the control root.
     */
    fun isClickControlViewLayout(x: Float, y: Float): Boolean {
        return (isInViewGroup(speedRatioSelector!!.getSpeedRatioLayout(), x, y)
                || isInViewGroup(findViewById(R.id.control_root) as FrameLayout, x, y))
    }

    fun isClickSpeedOptLayout(x: Float, y: Float): Boolean {
        return (isInViewGroup(speedRatioSelector!!.getSpeedRatioLayout(), x, y)
                || isInViewGroup(findViewById(R.id.speed_radio_layout) as RelativeLayout, x, y))
    }

    /**
     * For example, a view at screen (100, 200) of size 300 by 50 gives the rectangle 100..400 by
     * 200..250. RectF.contains includes the left and top edges but not the right and bottom ones,
     * and a zero-size view never matches.
     */
    fun isInViewGroup(viewGroup: ViewGroup?, x: Float, y: Float): Boolean {
        val screenPos: IntArray = intArrayOf(0, 0)
        viewGroup!!.getLocationOnScreen(screenPos)
        val gMetrix: RectF = RectF()
        gMetrix.left = screenPos.get(0).toFloat()
        gMetrix.top = screenPos.get(1).toFloat()
        gMetrix.right = (screenPos.get(0) + viewGroup.getWidth()).toFloat()
        gMetrix.bottom = (screenPos.get(1) + viewGroup.getHeight()).toFloat()
        if (gMetrix.contains(x, y)) {
            return true
        } else {
            return false
        }
    }

    fun isOnSeeking(): Boolean {
        return seeking
    }

    /**
     * Needs the selector built by init.
     */
    fun isSpeedOptShow(): Boolean {
        return speedRatioSelector!!.isShowing()
    }

    /**
     * Takes milliseconds, for example 61500 gives bar 61 and a label for 61 s. It also enables the
     * bar, since it may be disabled while stopped.
     */
    fun refreshSeeBarWithGesture(progress: Long) {
        (findViewById(R.id.seekBar) as SeekBar).setEnabled(true)
        (findViewById(R.id.seekBar) as SeekBar).setProgress((progress / 1000).toInt())
        (findViewById(R.id.pos_time) as TextView).setText(DateUtil.stringOfTime((progress / 1000)))
    }

    /**
     * Posts once; the runnable keeps itself going.
     */
    private fun scheduleProgressUpdate() {
        ThreadMgr.postToUIThread(progressUpdater, 500)
    }

    /**
     * 检查是否到达限制时长
     *
     * @param pos 当前播放位置
     */
    private fun checkLimitReached(pos: Long): Boolean {
        // The limit is active when it is at least 1 ms. For example, with limit 30000 and pos
        // 30000 playback stops, "ev_video_stopped" is broadcast and true is returned, so callers
        // skip their seek or bar update.
        if (1L <= limitDuration && limitDuration <= pos) {
            // 停止播放
            player!!.stop()
            // 发送视频停止通知
            EventMgr.getInstance().notify("ev_video_stopped", null)
            return true
        }
        return false
    }

    /**
     * Does nothing while a request is pending, when the state already matches, or without a video
     * and fileId. It sends 1 to collect and 2 to cancel, along with the bean's retType. An error
     * only clears the pending flag, leaving state and UI untouched.
     */
    fun setCollect(collect: Boolean) {
        if (collectRequesting || this.collected == collect) return
        if (null == videoBean) return
        if (null == videoBean!!.getFileId()) return
        collectRequesting = true
        val fileId = videoBean!!.getFileId()
        val retType = videoBean!!.getRetType()
        ShortVideoRequester.setCollectStatus(fileId, retType, if (collect) 1 else 2, object : ShortVideoRequester.UpdateCollectStatusListener {
            public override fun onSuccess() {
                collectRequesting = false
                this@ShortVideoLandscapeControllerView.collected = collect
                if (collect) {
                    // The tips bubble is offered only on a successful collect.
                    showCollectTips()
                    collectCount++
                    ShortVideoReport.reportVideoCollect(getContext(), fileId)
                } else {
                    collectCount--
                    ShortVideoReport.reportVideoCancelCollect(getContext(), fileId)
                }
                // The view is redrawn through this broadcast, which eventObserver handles for the
                // matching fileId.
                EventMgr.getInstance().notify("event_update_collect",
                        ShortVideoEvent(fileId, collected, collectCount))
            }

            public override fun onError() {
                collectRequesting = false
            }
        })
    }

    /**
     * Shows at most once, because the setting is cleared before the bubble appears; tapping the
     * bubble hides it and resumes auto-hide.
     */
    private fun showCollectTips() {
        if (SettingUtil.isShowShortVideoPlayTips()) {
            SettingUtil.saveIsShowShortVideoPlayTips(false)
            (findViewById(R.id.play_collect_tips) as TipsBubbleView).setVisibility(View.VISIBLE)
            (findViewById(R.id.play_collect_tips) as TipsBubbleView)
                    .setTips(R.string.svideo_tips, R.drawable.bg_short_video_tips_down_bubble)
            (findViewById(R.id.play_collect_tips) as TipsBubbleView).setOnClickListener(object : OnClickListener {
                public override fun onClick(v: View?) {
                    if (autoHideCallback != null) autoHideCallback!!.invoke(true)
                    hideTips()
                }
            })
        }
    }

    fun setCurSpeedType(radio: Float) {
        setCurSpeedType(SpeedRatioType.ratioOf(radio))
    }

    /**
     * Mirrors setCollect: 1 likes and 2 cancels, with the second argument fixed at 1. On success
     * the count changes and the broadcast redraws the view through eventObserver.
     */
    fun setFavorite(favorite: Boolean) {
        if (likeRequesting || this.liked == favorite) return
        if (null == videoBean) return
        if (null == videoBean!!.getFileId()) return
        likeRequesting = true
        val fileId = videoBean!!.getFileId()
        ShortVideoRequester.setLikeStatus(fileId, 1, if (favorite) 1 else 2,
                object : ShortVideoRequester.UpdateLiveStatusListener {
                    public override fun onSuccess() {
                        likeRequesting = false
                        liked = favorite
                        if (favorite) {
                            ShortVideoReport.reportVideoFavorite(getContext(), fileId)
                            this@ShortVideoLandscapeControllerView.likeCount++
                        } else {
                            ShortVideoReport.reportVideoCancelFavorite(getContext(), fileId)
                            this@ShortVideoLandscapeControllerView.likeCount--
                        }
                        EventMgr.getInstance().notify("event_update_like",
                                ShortVideoEvent(fileId, mIsLike = liked, mLikeNum = likeCount))
                    }

                    public override fun onError() {
                        likeRequesting = false
                    }
                })
    }

    fun setIsAutoHideCallback(callback: (Boolean) -> Unit) {
        autoHideCallback = callback
    }

    fun setLimitDuration(limitDuration: Long) {
        this.limitDuration = limitDuration
    }

    /**
     * Attaches the player, syncs the selector and speed label to its current ratio, then replays
     * its current state. A player that is already running thus gets the right icon, bar and
     * progress loop.
     */
    fun setMediaPlayer(player: EduARMVideoView) {
        val mp: EduARMVideoView = player
        this.player = mp
        var ratioValue: Float = mp.getPlaySpeedRatio()
        var radio: SpeedRatioType = SpeedRatioType.ratioOf(ratioValue)
        setRadio(radio)
        val playerState: PlayerState = mp.getPlayerState()
        // 直接调用播放状态通知接口
        onPlayStateChanged(playerState, null, null)
    }

    /**
     * The visible text is the given name, while the spoken description comes from the player's
     * actual ratio, so a player must be attached.
     */
    fun setPlaySpeed(text: String) {
        (findViewById(R.id.speed_radio) as TextView).setText(text)
        (findViewById(R.id.speed_radio) as TextView).setContentDescription(
                SpeedRatioType.ratioOf(player!!.getPlaySpeedRatio()).contentDescription
        )
    }

    /**
     * Replaces the listener set in init, which opened the speed popup.
     */
    fun setPlaySpeedViewClickListener(playSpeedViewClickListener: OnClickListener?) {
        (findViewById(R.id.speed_radio_layout) as RelativeLayout).setOnClickListener(playSpeedViewClickListener)
    }

    fun setPlaySpeed(playSpeedRatio: Float) {
        setPlaySpeed(SpeedRatioType.ratioOf(playSpeedRatio).typeName)
    }

    fun setSpeedChangeListener(listener: ISpeedChangeListener?) {
        this.speedChangeListener = listener
    }

    /**
     * Renders the new video's counts, then clears both pending flags so a request still open for
     * the previous video does not block taps on this one.
     */
    fun setVideoDetail(data: VideoBean) {
        this.videoBean = data
        initCollect(data.isCollect(), data.getCollectNum())
        initFavorite(data.isLike(), data.getLikeNum())
        likeRequesting = false
        collectRequesting = false
    }

    fun show(show: Boolean) {
        // Any running fade is cancelled so the new visibility takes effect immediately; hiding
        // also hides the tips bubble.
        this.clearAnimation()
        this.setVisibility(if (show) View.VISIBLE else View.GONE)
        if (!show) hideTips()
    }

    fun showFullScreenBtn(show: Boolean) {
        (findViewById(R.id.fullscreen_layout) as RelativeLayout).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    fun showPlaySpeed(show: Boolean) {
        (findViewById(R.id.speed_radio_layout) as RelativeLayout).setVisibility(if (show) View.VISIBLE else View.GONE)
    }

    fun showSpeedOptWithAnimation(show: Boolean) {
        speedRatioSelector!!.popup(true, show)
    }

    /**
     * Returns without animating when the view already has the target visibility, so repeated calls
     * do not restart the fade.
     */
    fun showWithAnimation(show: Boolean, animation: AlphaAnimation?) {
        val visibility: Int = if (show) View.VISIBLE else View.GONE
        if (this.getVisibility() == visibility) {
            return
        }
        show(show)
        this.startAnimation(animation)
    }

    /**
     * Undoes the registrations made by the constructor and init and drops a pending progress
     * update; after this the view no longer reacts to player or like and collect events.
     */
    fun uninit() {
        EventCenter.getInstance().delObserver(this)
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(progressUpdater)
        EventMgr.getInstance().delEventObserver("event_update_collect", eventObserver)
        EventMgr.getInstance().delEventObserver("event_update_like", eventObserver)
    }

    fun updateGestureSeekState(isSeeking: Boolean) {
        gestureSeeking = isSeeking
    }

    /**
     * Hides the static icon and plays the matching APNG once in favorite_iv_dynamic. When the
     * animation ends, the static icon returns with the final resource.
     */
    private fun playFavoriteAnimation(favorite: Boolean) {
        val apngDrawable: FrameAnimationDrawable<*> = APNGDrawable.fromResource(getContext(),
                if (favorite) R.raw.ic_favorite_y_apng else R.raw.ic_favorite_n_apng)
        apngDrawable.setLoopLimit(1)
        apngDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            public override fun onAnimationEnd(drawable: Drawable) {
                (findViewById(R.id.favorite_iv_dynamic) as GifImageViewExt).setVisibility(View.GONE)
                (findViewById(R.id.favorite_iv) as ImageView).setVisibility(View.VISIBLE)
                setFavoriteRes(favorite)
            }
        })
        (findViewById(R.id.favorite_iv_dynamic) as GifImageViewExt).setImageDrawable(apngDrawable)
        (findViewById(R.id.favorite_iv) as ImageView).setVisibility(View.GONE)
        (findViewById(R.id.favorite_iv_dynamic) as GifImageViewExt).setVisibility(View.VISIBLE)
    }

    companion object {
        /**
         * Also used as the key for the click throttle.
         */
        private const val TAG: String = "PlayControlView"
    }
}
