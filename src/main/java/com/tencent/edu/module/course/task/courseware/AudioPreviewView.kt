/*
 * Shows a local audio file with a play/pause button, a seek bar and elapsed and total times, all
 * driven by one MediaPlayer. setFile sets the data source and calls startPlayback, which prepares
 * asynchronously; onPrepared then fills in the total time and begins playback. While playing, a
 * Timer ticks every 100 ms and posts updateProgress to the UI thread, which moves the seek bar as
 * a percentage of the duration. The flags prepared, hasDataSource and ended are shared by the
 * touch, seek, progress and lifecycle handlers, and the lifecycle methods only run once the view
 * is added as an observer to a lifecycle.
 */
package com.tencent.edu.module.course.task.courseware

import android.content.Context
import android.media.MediaPlayer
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
import com.tencent.edu.common.core.ThreadMgr
import com.tencent.edu.common.utils.StringUtil
import kotlinx.android.synthetic.main.layout_preview_audio.view.*
import java.io.File
import java.util.Timer
import java.util.TimerTask

class AudioPreviewView(context: Context) : FrameLayout(context), LifecycleObserver {
    companion object {
        private const val TAG = "AudioPreviewView"
        private const val HIDE_DELAY_MS = 3_000L
        private const val PROGRESS_MAX = 100
        private const val PROGRESS_INTERVAL_MS = 100L
    }

    /**
     * A single Runnable instance is kept so that removeCallbacks can find and drop the hide that
     * scheduleHideControls posted.
     */
    private val hideControlsTask = Runnable { hideControls() }
    private lateinit var mediaPlayer: MediaPlayer
    private var progressTimer: Timer? = null
    /**
     * Set only in onPrepared; until then startPlayback calls prepareAsync instead of start.
     */
    private var prepared = false
    private var hasDataSource = false
    /**
     * True after completion, after a seek to the end, or after the user pauses; it blocks progress
     * updates, container taps and auto-resume.
     */
    private var ended = false
    /**
     * Highest position shown since the last beginPlayback; updateProgress uses it to drop readings
     * that go backwards.
     */
    private var lastPosition = 0

    init {
        initView()
        mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener { onPrepared(it) }
        mediaPlayer.setOnCompletionListener { onCompletion(it) }
    }

    private fun onPrepared(mp: MediaPlayer) {
        prepared = true
        preview_total_time.text = StringUtil.millisToStringShort(mp.duration.toLong())
        beginPlayback()
    }

    private fun onCompletion(mp: MediaPlayer) {
        showPlaybackEnded()
    }

    private fun initView() {
        View.inflate(context, R.layout.layout_preview_audio, this)
        preview_seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Maps progress 0..100 to milliseconds, e.g. a 200000 ms track at progress 25
                // gives 50000. It runs for timer updates as well as user drags.
                val time = mediaPlayer.duration * progress / PROGRESS_MAX
                preview_seek_time.text = StringUtil.millisToStringShort(time.toLong())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Stops the timer so periodic updates don't move the thumb while the user drags
                // it.
                stopProgressTimer()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val position = mediaPlayer.duration * preview_seek_bar.progress / PROGRESS_MAX
                mediaPlayer.seekTo(position)
                // A seek that lands exactly at the end is treated as finished. Otherwise
                // beginPlayback resets lastPosition, so a backward seek is not discarded by
                // updateProgress.
                if (mediaPlayer.currentPosition != mediaPlayer.duration) {
                    beginPlayback()
                    scheduleHideControls()
                } else {
                    showPlaybackEnded()
                }
            }
        })
        preview_ctrl.setOnClickListener { onControlClick(it) }
        preview_container.setOnTouchListener { v, event -> onContainerTouch(v, event) }
    }

    private fun onControlClick(v: View) {
        // Pausing also sets ended, so while paused, container taps are ignored and the button
        // stays visible because the pending hide is cancelled.
        if (mediaPlayer.isPlaying) {
            ended = true
            pausePlayback()
            cancelHideControls()
        } else {
            startPlayback()
            scheduleHideControls()
        }
    }

    /**
     * Always returns true, so the container consumes the whole gesture. Only ACTION_DOWN toggles
     * the button, and each toggle restarts the 3 s hide countdown.
     */
    private fun onContainerTouch(v: View, event: MotionEvent): Boolean {
        if (ended) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (preview_ctrl.visibility == View.GONE) {
                    preview_ctrl.visibility = View.VISIBLE
                } else {
                    preview_ctrl.visibility = View.GONE
                }
                scheduleHideControls()
            }
        }
        return true
    }

    private fun hideControls() {
        preview_ctrl.visibility = View.GONE
    }

    private fun scheduleHideControls() {
        // Cancelling first keeps at most one hide pending, so repeated taps push the deadline 3 s
        // past the latest one.
        cancelHideControls()
        postDelayed(hideControlsTask, HIDE_DELAY_MS)
    }

    private fun cancelHideControls() {
        removeCallbacks(hideControlsTask)
    }

    private fun pausePlayback() {
        preview_ctrl.setImageResource(R.drawable.ic_preview_play)
        stopProgressTimer()
        mediaPlayer.pause()
    }

    private fun showPlaybackEnded() {
        cancelHideControls()
        preview_ctrl.setImageResource(R.drawable.ic_preview_play)
        preview_ctrl.visibility = View.VISIBLE
        ended = true
        stopProgressTimer()
        // Pins the display at the end: time equal to the total and the bar at 100.
        preview_seek_time.text = preview_total_time.text
        preview_seek_bar.progress = PROGRESS_MAX
    }

    private fun startPlayback() {
        // Without a data source nothing happens. Once prepared, playback starts directly; before
        // that it starts later from onPrepared.
        if (prepared) {
            beginPlayback()
        } else if (hasDataSource) {
            mediaPlayer.prepareAsync()
        }
    }

    private fun beginPlayback() {
        preview_ctrl.setImageResource(R.drawable.ic_preview_pause)
        // Reset to 0 so the first tick after a restart or a seek is accepted.
        lastPosition = 0
        ended = false
        startProgressTimer()
        mediaPlayer.start()
    }

    private fun startProgressTimer() {
        // A cancelled Timer can't be scheduled again, so a new one is made each time. Its ticks
        // run on the Timer thread and switch to the UI thread before they touch views.
        progressTimer?.cancel()
        progressTimer = Timer()
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                ThreadMgr.getInstance().executeOnUiThread {
                    updateProgress()
                }
            }
        }, PROGRESS_INTERVAL_MS, PROGRESS_INTERVAL_MS)
    }

    private fun updateProgress() {
        if (ended) {
            return
        }
        // 播放位置比上次记录的小时，丢弃此次更新
        if (lastPosition > mediaPlayer.currentPosition) {
            return
        }
        lastPosition = mediaPlayer.currentPosition
        preview_seek_time.text = StringUtil.millisToStringShort(mediaPlayer.currentPosition.toLong())
        // Float division keeps the ratio from becoming 0, e.g. 30000 of 120000 ms gives 25.
        preview_seek_bar.progress = (mediaPlayer.currentPosition.toFloat() / mediaPlayer.duration * PROGRESS_MAX).toInt()
    }

    private fun stopProgressTimer() {
        progressTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Log.e(TAG, "onDestroy")
        // stop is only called after preparation has completed; release is always called.
        if (prepared) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
        progressTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        Log.e(TAG, "onPause")
        if (prepared) {
            // pausePlayback does not set ended, so onResume restarts this playback.
            if (mediaPlayer.isPlaying) {
                pausePlayback()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        Log.e(TAG, "onResume")
        // A pause made by the user sets ended, so it is not undone here.
        if (prepared && !ended) {
            startPlayback()
        }
    }

    fun setFile(path: String) {
        val file = File(path)
        // A missing or empty file has length 0 and leaves the view without a data source.
        if (file.length() == 0L) {
            return
        }
        preview_name.text = file.name
        preview_size.text = StringUtil.getFileSizeString(file.length())
        mediaPlayer.setDataSource(path)
        hasDataSource = true
        startPlayback()
    }
}
