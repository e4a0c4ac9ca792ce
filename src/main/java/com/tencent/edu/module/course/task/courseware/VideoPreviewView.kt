/*
 * Plays a local video file with tap-to-show controls, a seek bar and a time label. setFile sets
 * the path, but startPlayback does nothing until the prepared listener sets prepared and starts
 * it. While playing, a Timer ticks every 100 ms and hops to the UI thread to move the seek bar and
 * time text; pausing, seeking and the end state stop it. The prepared and userPaused flags are
 * shared by touch handling, the timer and the lifecycle callbacks. Those callbacks pause on
 * ON_PAUSE, resume on ON_RESUME unless the user paused, and release the player on ON_DESTROY.
 */
package com.tencent.edu.module.course.task.courseware

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.edu.R
import com.tencent.edu.arm.player.view.ARMVideoView
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.StringUtil
import java.io.File
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.layout_preview_video.*

class VideoPreviewView(context: Context) : FrameLayout(context), LifecycleObserver {
    // Set in the prepared listener and never cleared here. Until then, start, pause and resume
    // requests are ignored.
    private var prepared = false
    // True after a user pause or at the end of playback. It blocks timer updates, makes the
    // container swallow touches and stops onResume from restarting.
    private var userPaused = false
    private var duration = 0L
    // The last position the timer drew. Lower readings are skipped until startPlayback resets this
    // to 0.
    private var lastPosition = 0L

    private val hideControlsRunnable = Runnable { preview_ctrl.visibility = View.GONE }

    init {
        initView()
        setupPlayer()
    }

    // Removing before posting keeps only one hide pending, so each interaction restarts the full
    // delay.
    private fun scheduleHide() {
        cancelHide()
        postDelayed(hideControlsRunnable, HIDE_DELAY_MS)
    }

    private fun cancelHide() {
        removeCallbacks(hideControlsRunnable)
    }

    private lateinit var mPlayer: ARMVideoView

    private fun setupPlayer() {
        mPlayer = preview_video
        mPlayer.setPlayProxy(MyLocalFilePlayCache())
        mPlayer.setOnPreparedListener {
            prepared = true
            duration = mPlayer.duration.toLong()
            updateTimeText(0)
            startPlayback()
        }
        mPlayer.setOnCompletionListener {
            showEndState()
        }
    }

    private fun initView() {
        inflate(context, R.layout.layout_preview_video, this)
        preview_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is a percentage. For a 90000 ms video at progress 25, the label shows
                // 22500 ms. This also fires when the timer moves the bar.
                val seekTime = ((mPlayer.duration * progress) / 100L)
                updateTimeText(seekTime)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stopping the timer keeps ticks from moving the thumb under the user's finger.
                stopProgressTimer()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val seekTime = (mPlayer.duration * preview_seek_bar.progress) / 100
                mPlayer.seekTo(seekTime)
                val currentPosition = mPlayer.currentPosition
                // Seeking exactly to the end shows the end state. Any other target resumes
                // playback, even after a user pause.
                if (currentPosition == mPlayer.duration) {
                    showEndState()
                    return
                } else {
                    startPlayback()
                }
                scheduleHide()
            }

        })

        val listener = OnClickListener { onControlClick(it) }
        preview_ctrl.setOnClickListener(listener)
        preview_seek_ctrl.setOnClickListener(listener)
        // While the user has paused, touches are consumed without toggling, so the play control
        // stays up. Otherwise each down event flips the big control and restarts the hide delay.
        preview_container.setOnTouchListener { v, event ->
            if (userPaused) return@setOnTouchListener true
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (preview_ctrl.visibility == GONE) {
                        preview_ctrl.visibility = VISIBLE
                    } else {
                        preview_ctrl.visibility = GONE
                    }
                    scheduleHide()
                }
                else -> {
                }
            }
            true
        }
    }

    private fun onControlClick(it: View) {
        // Chooses play or pause from the player's live state, not from the flags.
        if (mPlayer.isPlaying) {
            userPaused = true
            pausePlayback()
            // The hide is cancelled so the play button stays visible while paused.
            cancelHide()
        } else {
            startPlayback()
            scheduleHide()
        }
    }

    // Leaves userPaused unchanged so callers decide whether onResume may restart: onControlClick
    // sets it and onPause does not.
    private fun pausePlayback() {
        preview_ctrl.setImageResource(R.drawable.ic_preview_play)
        preview_ctrl.visibility = View.VISIBLE
        preview_seek_ctrl.setImageResource(R.drawable.ic_preview_play_s)
        stopProgressTimer()
        mPlayer.pause()
    }


    private fun showEndState() {
        cancelHide()
        preview_ctrl.setImageResource(R.drawable.ic_preview_play)
        preview_seek_ctrl.setImageResource(R.drawable.ic_preview_play_s)
        preview_ctrl.visibility = View.VISIBLE
        // Stops timer ticks from overwriting the end values and keeps onResume from replaying.
        userPaused = true
        stopProgressTimer()
        updateTimeText(duration)
        preview_seek_bar.progress = PROGRESS_MAX
    }

    private fun updateTimeText(progress: Long) {
        // Shows current/total; duration stays 0 until the player is prepared.
        preview_seek_time.text = String.format("%s/%s", StringUtil.millisToStringShort(progress), StringUtil.millisToStringShort(duration))
    }

    //region Player
    private fun startPlayback() {
        if (!prepared) return
        preview_ctrl.setImageResource(R.drawable.ic_preview_pause)
        preview_seek_ctrl.setImageResource(R.drawable.ic_preview_pause_s)
        // Reset so the timer's backward guard accepts the new position after seeking back.
        lastPosition = 0
        userPaused = false
        startProgressTimer()
        mPlayer.start()
    }
    //endregion

    //region Timer
    private var progressTimer: Timer? = null
    private fun startProgressTimer() {
        // The old timer is cancelled first so at most one ticks. A cancelled Timer cannot be
        // rescheduled, so a new one is made each time.
        progressTimer?.cancel()
        progressTimer = Timer()
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's own thread, so views are touched only inside this
                // UI-thread block.
                ThreadMgr.getInstance().executeOnUiThread {
                    if (userPaused) return@executeOnUiThread
                    // Drops readings that went backwards, for example 4000 after a drawn 5000.
                    if (lastPosition > mPlayer.currentPosition) return@executeOnUiThread
                    lastPosition = mPlayer.currentPosition.toLong()
                    updateTimeText(mPlayer.currentPosition.toLong())
                    // Float division avoids integer truncation: 30000 of 120000 ms gives 25.
                    preview_seek_bar.progress = (mPlayer.currentPosition.toFloat() / mPlayer.duration * 100).toInt()

                }
            }

        }, PROGRESS_INTERVAL_MS, PROGRESS_INTERVAL_MS)
    }

    private fun stopProgressTimer() {
        progressTimer?.cancel()
    }
    //endregion

    //region Lifecycle
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Log.e(TAG, "onDestroy")
        mPlayer.releaseWithoutStop()
        // The timer is cancelled too, or its ticks would keep reading the released player.
        progressTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        Log.e(TAG, "onPause")
        // Nothing can play before preparation. This path leaves userPaused false, so onResume
        // restarts playback.
        if (!prepared) return
        if (mPlayer.isPlaying) {
            pausePlayback()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        Log.e(TAG, "onResume")
        if (!prepared) return
        if (!userPaused) startPlayback()
    }
    //endregion

    //Outsider
    fun setFile(path: String) {
        val file = File(path)
        // A missing or empty file leaves the view untouched.
        if (file.length() == 0L) return
        preview_name.text = file.name
        preview_size.text = StringUtil.getFileSizeString(file.length())
        mPlayer.setVideoPath(path)
        // On first load this returns early because prepared is still false; the prepared listener
        // then starts playback.
        startPlayback()
    }

    companion object {
        private const val TAG = "VideoPreviewView"
        private const val HIDE_DELAY_MS = 3000L
        private const val PROGRESS_MAX = 100
        /**
         * 100 ms, which gives ten progress updates a second.
         */
        private const val PROGRESS_INTERVAL_MS = (1000L / 10)
    }
}
