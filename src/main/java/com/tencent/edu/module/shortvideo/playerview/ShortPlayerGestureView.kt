/*
 * Overlay for a short-video player that turns slide and tap gestures, fed in by a caller, into
 * seeking, volume and screen-brightness changes and shows matching indicators. During a gesture
 * the caller sends repeated slide calls, then calls endGesture, which commits any pending seek and
 * hides the indicators 500 ms later through hideGestureViews. The three adjusting flags keep the
 * modes apart: a seek blocks volume and brightness, and volume or brightness blocks seeking, until
 * the delayed hide clears them. Seek targets build up in seekPosition and go to the player only
 * when the gesture ends or the display changes. setMediaPlayer must be called before seeking, and
 * unInit releases the display listener.
 */
package com.tencent.edu.module.shortvideo.playerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.edu.R
import com.tencent.edu.arm.player.ARMVideoFramePreview
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.misc.WeakReference
import com.tencent.edu.common.utils.ClickTooFastProtectUtil
import com.tencent.edu.common.utils.DateUtil
import com.tencent.edu.common.utils.FileUtils
import com.tencent.edu.common.utils.LogUtils
import com.tencent.edu.common.utils.PixelUtil
import com.tencent.edu.common.utils.Tips
import com.tencent.edu.commonview.activity.BaseActivity
import com.tencent.edu.framework.EduFramework
import com.tencent.edu.kernel.report.Report
import com.tencent.edu.media.PlayerState
import com.tencent.edu.module.setting.SettingUtil
import com.tencent.edu.module.vodplayer.player.EduARMVideoView
import com.tencent.edu.module.vodplayer.widget.StepProgressBar
import com.tencent.edu.utils.EduLog
import com.tencent.edu.video.preview.EduVodPreview

class ShortPlayerGestureView : RelativeLayout {

    /**
     * Every constructor calls initView, so the layout and child views exist whichever constructor
     * inflation uses.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    /**
     * Receives encoded frame bytes from the preview engine and decodes them on the UI thread; the
     * ImageView is held weakly, so once it has been collected the frame is dropped.
     */
    class VideoFramePreviewCallback(preview: WeakReference<ImageView>) : ARMVideoFramePreview.Callback {
        var preview: WeakReference<ImageView> = preview
        override fun onSuccess(bytes: ByteArray?) {
            ThreadMgr.postToUIThread(Runnable {
                val imageView = preview.get() ?: return@Runnable
                imageView.visibility = View.VISIBLE
                // decodeByteArray returns null for data it cannot decode, and setImageBitmap(null)
                // then clears the preview.
                val bitmap: Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size)
                imageView.visibility = View.VISIBLE
                imageView.setImageBitmap(bitmap)
                LogUtils.d(TAG, "show preview done %s")
            })
        }

        override fun onFailure() {
            EduLog.d(TAG, "preview onFailure")
        }
    }

    /**
     * onGestureSlide fires on every accepted progress step, and onGestureEnd fires on each
     * endGesture.
     */
    interface GestureCallback {
        fun onGestureEnd()

        fun onGestureSlide()
    }

    /**
     * onGestureSeeking receives the target position in milliseconds. onGestureSeekState(false) is
     * sent when the indicators hide, when the display changes and when the preview is hidden.
     */
    interface GestureSeekListener {
        fun onGestureSeekState(seeking: Boolean)

        fun onGestureSeeking(progress: Long)
    }

    /**
     * Smallest absolute distanceX that moves the seek position; a smaller value leaves the
     * position unchanged but still refreshes the UI.
     */
    private var slideThreshold = 1
    private var hostContext: Context? = null
    private var volumeBrightnessLayout: View? = null
    private var operationBg: ImageView? = null
    private var stepProgressBar: StepProgressBar? = null
    private var timeContainer: View? = null
    private var curTimeView: TextView? = null
    private var slideDurationProgress: ProgressBar? = null
    private var progressAdjusting = false
    private var volumeAdjusting = false
    private var brightnessAdjusting = false
    private var audioManager: AudioManager? = null
    /**
     * Number of segments in stepProgressBar; a level is the current fraction times 16, truncated.
     */
    private var stepCount = 16
    private var maxVolume = 0
    /**
     * -1 means no starting value has been captured for this gesture yet; endGesture resets it so
     * the next gesture reads the system value again.
     */
    private var volume = -1
    private var brightness = -1f
    /**
     * Pending seek target in milliseconds; -1 means none, so the next progress slide starts from
     * the live playback position.
     */
    private var seekPosition = -1L
    private var videoView: EduARMVideoView? = null
    private var isFullScreen = false
    private var previewImage: ImageView? = null
    private var previewLayer: View? = null
    /**
     * API 17 及以上监听显示变化
     */
    private var displayListener: DisplayManager.DisplayListener? = null
    private var gestureSeekListener: GestureSeekListener? = null

    /**
     * Posted 500 ms after endGesture. Removing it first leaves only one hide pending when gestures
     * end in quick succession.
     */
    private val hideRunnable: Runnable = Runnable { hideGestureViews(this@ShortPlayerGestureView) }
    private var gestureCallback: GestureCallback? = null

    /**
     * Every other method dereferences these views with !!, so this must run before any of them;
     * the constructors ensure it.
     */
    private fun initView(context: Context) {
        hostContext = context
        LayoutInflater.from(context).inflate(R.layout.layout_player_gesture_view, this)
        volumeBrightnessLayout = findViewById(R.id.operation_volume_brightness)
        operationBg = findViewById<View>(R.id.operation_bg) as ImageView
        stepProgressBar = findViewById<View>(R.id.progressbar) as StepProgressBar
        timeContainer = findViewById(R.id.timecontainer)
        curTimeView = findViewById<View>(R.id.curtime) as TextView
        slideDurationProgress = findViewById(R.id.slide_duration_progress)
        previewImage = findViewById(R.id.preview)

        initAudioManager(context)
        initPreview(context)
    }


    private fun initAudioManager(context: Context) {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        maxVolume = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * Configures the shared EduVodPreview instance with a cache folder, 120x90 frames and a 20 *
     * 1024 * 1024 = 20,971,520 byte cache, and routes decoded frames into previewImage.
     */
    private fun initPreview(context: Context) {
        val previewCachePath = FileUtils.getStorageDirectory() + "/preview"
        EduVodPreview.getInstance().setCachePath(previewCachePath)
        EduVodPreview.getInstance().setPreViewSize(context, 120, 90)
        EduVodPreview.getInstance().setCacheSize(20 * 1024 * 1024L)
        EduVodPreview.getInstance().setFrameCallback(VideoFramePreviewCallback(WeakReference<ImageView>(previewImage)))

        registerDisplayListener()
    }

    private fun registerDisplayListener() {
        // DisplayManager.DisplayListener needs API 17; on older devices no listener is registered
        // and unInit does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            displayListener = object : DisplayManager.DisplayListener {
                override fun onDisplayAdded(displayId: Int) {}
                override fun onDisplayRemoved(displayId: Int) {}

                /**
                 * Called whenever the properties of a logical display have changed.
                 *
                 * @param displayId The logical display id.
                 */
                override fun onDisplayChanged(displayId: Int) {
                    // The listener is told right away that seeking stopped, while the views are
                    // reset one second later on the UI thread.
                    ThreadMgr.postToUIThread(::resetViewsOnDisplayChange, 1000)
                        if(gestureSeekListener != null) {
                            gestureSeekListener!!.onGestureSeekState(false)
                        }
                }

                private fun resetViewsOnDisplayChange() {
                    timeContainer!!.visibility = View.GONE
                    previewLayer?.visibility = View.GONE
                    volumeBrightnessLayout!!.visibility = View.GONE
                    //是否正在手势调整，调用player的seekto方法进行实际快进
                    if (isProcessAdjusting && videoView != null && seekPosition >= 0) {
                        val player = videoView
                        player!!.seekTo(seekPosition.toInt())
                        seekPosition = -1L
                    }
                }
            }
            val displayManager = hostContext!!.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            // Passing the UI thread handler delivers the callbacks on the UI thread.
            displayManager.registerDisplayListener(displayListener, ThreadMgr.getInstance().uiThreadHandler)
        }
    }

    private fun hidePreviewIfDisabled() {
        if (!EduVodPreview.getInstance().isEnable) {
            previewImage!!.visibility = View.GONE
            LogUtils.i(TAG, "preview visibility gone ")
        }
    }


    /**
     * Both values arrive in milliseconds and the bar works in whole seconds. For example, a
     * duration of 125,400 gives max 125, and a position of 61,900 gives progress 61. The bar is
     * sized to the time label's width, and layout params are reassigned only when that width
     * differs, so most steps skip a relayout.
     */
    private fun updateSeekProgress(currentPosition: Long, duration:Long) {
        val durationCount =  (duration / 1000).toInt()
        val currentPosCount =  (currentPosition / 1000).toInt()
        if (slideDurationProgress!!.max !=  durationCount) {
            slideDurationProgress!!.max = durationCount
        }
        slideDurationProgress!!.progress = currentPosCount
        val width = curTimeView!!.width
        val layoutParams = slideDurationProgress!!.layoutParams
        if (layoutParams.width != width) {
            layoutParams.width = width
            slideDurationProgress!!.layoutParams = layoutParams
        }
    }

    /**
     * currentPosition is in seconds. Multiplying by 1,000,000 gives the pts in microseconds, so 61
     * gives 61,000,000. The frame arrives later through VideoFramePreviewCallback, and a black
     * background shows until then.
     */
    private fun showPreviewFrame(currentPosition: Long) {
        if (!EduVodPreview.getInstance().isEnable) {
            // 未开启预览
            return
        }
        previewImage!!.visibility = View.VISIBLE
        previewImage!!.setBackgroundColor(Color.BLACK)
        val pts = currentPosition * 1000L * 1000L
        LogUtils.d(TAG, "show preview start %s", pts)
        EduVodPreview.getInstance().seekLoadFrame(pts)
    }

    private fun unregisterDisplayListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (displayListener == null) {
                return
            }
            val dm = hostContext!!.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            dm.unregisterDisplayListener(displayListener)
        }
    }


    /**
     * Clearing volume and brightness makes the next gesture read the live system values again.
     * progressAdjusting is not cleared here, so the delayed hide can still report the seek and
     * hide its views.
     */
    fun endGesture() {
        volume = -1
        brightness = -1f
        if (progressAdjusting) {
            if (videoView != null && seekPosition >= 0) {
                val player = videoView
                // The millisecond target is narrowed to Int for seekTo and then cleared, so the
                // next gesture starts from the live position.
                player!!.seekTo(seekPosition.toInt())
                seekPosition = -1L
            }
        }
        if (gestureCallback != null) {
            gestureCallback!!.onGestureEnd()
        }
        EduFramework.getUiHandler().removeCallbacks(hideRunnable)
        EduFramework.getUiHandler().postDelayed(hideRunnable, 500)
    }

    /**
     * 是否处于快进状态(不允许其它手势)
     *
     * @return
     */
    val isProcessAdjusting: Boolean
        get() = progressAdjusting

    /**
     * 亮度调节信号
     *
     * @param percent 亮度变化量
     */
    fun onBrightnessSlide(percent: Float) {
        // A seek in progress blocks brightness changes until the delayed hide clears
        // progressAdjusting.
        if (progressAdjusting) {
            return
        }

        brightnessAdjusting = true
        // On the first call of a gesture the starting brightness is taken from the window
        // override. -1 means no override, so the system setting (0 to 255) is scaled instead; 128
        // gives about 0.502. If no usable value results, 0.5 is used.
        if (brightness < 0) {
            brightness = (hostContext as BaseActivity?)!!.window.attributes.screenBrightness
            if (brightness == -1f) {
                try {
                    brightness = (Settings.System.getInt(hostContext!!.contentResolver, Settings.System.SCREEN_BRIGHTNESS) * 1.0f / 255)
                } catch (e: Settings.SettingNotFoundException) {
                    e.printStackTrace()
                } catch (e: SecurityException) {
                    // 异常设备处理
                    e.printStackTrace()
                }
            }
            if (brightness <= 0) {
                brightness = 0.5f
            } else if (brightness < 0.01f) {
                brightness = 0.01f
            }
        }
        val activity = (hostContext as BaseActivity?)!!
        val attrs = activity.window.attributes
        // percent is added to the value captured at the start of the gesture, so it is the total
        // change so far, not a per-step delta. A start of 0.4 with 0.3 gives 0.7; with 0.9 it is
        // clamped to 1.0.
        attrs.screenBrightness = brightness + percent
        if (attrs.screenBrightness > 1.0f) {
            attrs.screenBrightness = 1.0f
        } else if (attrs.screenBrightness < 0.01f) {
            attrs.screenBrightness = 0.01f
        }
        activity.window.attributes = attrs
        SettingUtil.setScreenBrightness(attrs.screenBrightness)
        // For example, 0.7 * 16 = 11.2 shows 11 of 16 segments.
        stepProgressBar!!.update((attrs.screenBrightness * stepCount).toInt(), stepCount)
        operationBg!!.setImageResource(R.drawable.bri_high)
        val params = operationBg!!.layoutParams as ViewGroup.MarginLayoutParams
        // The brightness icon sits at a 23 dp top margin and the volume icon at 32 dp, and each
        // slide resets its own margin.
        params.topMargin = PixelUtil.dp2px(23f)
        operationBg!!.layoutParams = params
        volumeBrightnessLayout!!.visibility = View.VISIBLE

        val extra = HashMap<String, String>()
        extra["gesture"] = "brightness"
        // This is reported on every slide step, and once more when the hide clears the brightness
        // flag.
        Report.reportExposed("gesture_fullscreen", extra, false)
    }


    /**
     * 双击事件
     *
     * @param motionEvent
     */
    fun onDoubleTap(motionEvent: MotionEvent?) {
        // When ClickTooFastProtectUtil judges a tap too fast for the "PlayerGestureView" key
        // within 500 ms, the tap is ignored and nothing is toggled or reported.
        if (ClickTooFastProtectUtil.isClickTooFast("PlayerGestureView", 500L)) {
            LogUtils.d(TAG, "double tap too fast")
            return
        }
        val player = videoView
        if (player != null) {
            // Only a running player is paused and shows a toast; any other state calls start.
            if (player.playerState === PlayerState.State_Running) {
                player.pause()
                Tips.showShortToast(R.string.player_pause)
            } else {
                player.start()
            }
        }
        // The report is sent even when no player is attached.
        val ext = java.util.HashMap<String, String>()
        ext["gesture"] = "pause"
        Report.reportExposed("gesture_fullscreen", ext, false)
    }

    /**
     * 进度调节信号
     *
     * @param distanceX 正值使进度后退，负值使进度前进
     */
    fun onProgressSlide(distanceX: Float) {
        if(videoView == null) {
            return
        }
        // A volume or brightness gesture still flagged blocks seeking, and the call does nothing.
        if (!brightnessAdjusting && !volumeAdjusting) {
            progressAdjusting = true
            timeContainer!!.visibility = View.VISIBLE
            // The first step starts from the live playback position, and later steps continue from
            // the pending target. Each step moves a fixed 500 ms whatever the size of distanceX.
            var position = if (seekPosition == -1L) {
                videoView!!.position
            } else {
                seekPosition
            }
            val duration = videoView!!.duration
            val delta = 500
            // For example, position 10,000 with distanceX 5 and threshold 1 becomes 9,500; with -5
            // it becomes 10,500, clamped to the duration.
            if (distanceX >= slideThreshold) { // 快退
                position -= delta.toLong()
                if (position < 0) {
                    position = 0
                }
            } else if (distanceX <= -slideThreshold) { // 快进
                position += delta.toLong()
                if (position > duration) {
                    position = duration
                }
            }
            // 3,600,000 ms is one hour; both formatters receive whole seconds.
            if (duration / 3600000 > 0) { // 视频时长一个小时以上
                curTimeView!!.text = DateUtil.stringOfTime(position / 1000)
            } else { // 视频时长一个小时以内
                curTimeView!!.text = DateUtil.StringOfTimeEx(position / 1000)
            }
            updateSeekProgress(position, duration)
            // The target is only stored here, and the player seeks when endGesture runs or the
            // display changes.
            seekPosition = position
            if (gestureCallback != null) {
                gestureCallback!!.onGestureSlide()
            }

            // The preview frame is requested only in full screen, in seconds.
            if (isFullScreen) {
                showPreviewFrame(position / 1000)
            } else {
                previewImage!!.visibility = View.GONE
            }
            setPreviewLayerVisibility(View.VISIBLE)
            LogUtils.d(TAG, "progress: %s", position)
            if(gestureSeekListener != null) {
                gestureSeekListener!!.onGestureSeeking(position)
                gestureSeekListener!!.onGestureSeekState(true)
            }
        }
    }

    fun onVideoScaleChange(xOffset: Int, yOffset: Int, scale: Float) {
        // Pan and zoom are passed straight to the player; the call does nothing when no player is
        // set.
        videoView?.let {
            it.setVideoScale(xOffset, yOffset, scale)
        }
    }

    /**
     * 音量调节信号
     *
     * @param percent 音量变化比例
     */
    fun onVolumeSlide(percent: Float) {
        if (progressAdjusting) {
            return
        }
        volumeAdjusting = true
        // The starting volume is captured once per gesture and kept at 0 or above.
        if (volume == -1) {
            volume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            // 音量不小于0
            if (volume < 0) {
                volume = 0
            }
        }
        // percent is a fraction of the full range, measured from the captured start. With
        // maxVolume 15 and percent 0.3, the delta is 4 (truncated), so a start of 6 gives 10. The
        // result is clamped to 0..15.
        val volumeDelta = (percent * maxVolume).toInt()
        var curVolume = volume + volumeDelta
        LogUtils.d(TAG, "onVolumeSlide:mVolume:%d, curVolume:%d, mMaxVolume:%d", volume, curVolume, maxVolume)
        if (curVolume > maxVolume) {
            curVolume = maxVolume
        } else if (curVolume < 0) {
            curVolume = 0
        }
        // Flags 0 set the stream volume without showing the system volume UI.
        audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0)
        var volumePercent = 0
        if (maxVolume > 0) {
            // The maxVolume guard avoids dividing by zero. For example, 10 / 15 * 16 = 10.67 shows
            // 10 segments.
            volumePercent = (curVolume / maxVolume.toFloat() * stepCount).toInt()
        }
        stepProgressBar!!.update(volumePercent, stepCount)
        // 音量为0时显示静音图标
        operationBg!!.setImageResource(if (curVolume == 0) R.drawable.vol_none else R.drawable.vol_high)
        val params = operationBg!!.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = PixelUtil.dp2px(32f)
        operationBg!!.layoutParams = params
        volumeBrightnessLayout!!.visibility = View.VISIBLE

        val extra = HashMap<String, String>()
        extra["gesture"] = "volume"
        Report.reportExposed("gesture_fullscreen", extra, false)
    }

    fun setGestureCallback(gestureCallback: GestureCallback?) {
        this.gestureCallback = gestureCallback
    }

    fun setGestureSeekListener(gestureSeekListener: GestureSeekListener?) {
        this.gestureSeekListener = gestureSeekListener
    }

    fun setMediaPlayer(player: EduARMVideoView?) {
        videoView = player
    }

    fun setPreviewLayer(previewLayer: View?) {
        this.previewLayer = previewLayer
    }

    /**
     * Applies the visibility to the layer given through setPreviewLayer and does nothing when no
     * layer is set.
     */
    private fun setPreviewLayerVisibility(visible: Int) {

        if(previewLayer == null) {
            return
        }
        if (isFullScreen && EduVodPreview.getInstance().isEnable) {
            previewLayer?.visibility = visible
        } else {
            previewLayer?.visibility = visible
        }
    }

    /**
     * 显示跳转到指定时间的UI
     *
     * @param show     手势是否在seek
     * @param progress 到这里拖动的时间
     */
    fun setVideoPreviewVisible(show: Boolean, progress: Long) {
        if (show) {
            timeContainer!!.visibility = View.VISIBLE
            val duration = videoView!!.duration
            if (duration / 3600000 > 0) { // 视频时长一个小时以上
                curTimeView!!.text = DateUtil.stringOfTime(progress)
            } else { // 视频时长一个小时以内
                curTimeView!!.text = DateUtil.StringOfTimeEx(progress)
            }
            setPreviewLayerVisibility(View.VISIBLE)
            showPreviewFrame(progress)
        } else {
            timeContainer!!.visibility = View.GONE
            setPreviewLayerVisibility(View.GONE)
        }
        if(gestureSeekListener != null) {
            gestureSeekListener!!.onGestureSeekState(show)
        }
    }

    /**
     * Full screen hides the seconds progress bar and, if preview is disabled, the preview image;
     * leaving full screen shows the bar again.
     */
    fun switchScreenOrientation(isFullScreen: Boolean) {
        LogUtils.d(TAG, "switchScreenOrientation %s", isFullScreen)
        this.isFullScreen = isFullScreen
        if (isFullScreen) {
            slideDurationProgress!!.visibility = View.GONE
            hidePreviewIfDisabled()
        } else { // 支持拖动预览，全屏才展示，非全屏时还是展示原来的进度条
            slideDurationProgress!!.visibility = View.VISIBLE
        }
    }

    /**
     * Must be called when the view is torn down, because DisplayManager keeps a registered
     * listener and that listener refers back to this view.
     */
    fun unInit() {
        unregisterDisplayListener()
    }

    companion object {
        private const val TAG = "edu_PlayerGestureView"
        private const val DOUBLE_TAP_TIMEOUT_MS = 500.0

        /**
         * Hides all indicators and tells the listener seeking stopped. Each adjusting flag that is
         * still set is then cleared and reported once, which lets the next gesture pick any mode
         * again.
         */
        private fun hideGestureViews(view: ShortPlayerGestureView) {
            view.volumeBrightnessLayout!!.visibility = View.GONE
            view.timeContainer!!.visibility = View.GONE
            view.setPreviewLayerVisibility(View.GONE)
            if(view.gestureSeekListener != null) {
                view.gestureSeekListener!!.onGestureSeekState(false)
            }
            if (view.progressAdjusting) {
                view.progressAdjusting = false
                val ext = HashMap<String, String>()
                ext["gesture"] = "seek"
                Report.reportExposed("gesture_fullscreen", ext, false)
            }
            if (view.brightnessAdjusting) {
                view.brightnessAdjusting = false
                val ext = HashMap<String, String>()
                ext["gesture"] = "brightness"
                Report.reportExposed("gesture_fullscreen", ext, false)
            }
            if (view.volumeAdjusting) {
                view.volumeAdjusting = false
                val ext = HashMap<String, String>()
                ext["gesture"] = "volume"
                Report.reportExposed("gesture_fullscreen", ext, false)
            }
        }
    }
}
