/*
 * Controls the music stream volume through the system AudioManager and remembers the level in
 * place before a change. setSystemVolume saves that level and resetVolume puts it back once.
 */
package com.tencent.edu.module.course.util

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.tencent.edu.kernel.AppRunTime

object AudioUtil {
    /** The object itself, as Java callers name it (AudioUtil.instance). */
    @JvmField
    val instance: AudioUtil = this

    private var savedVolume: Int = -1
    private val audioManager: AudioManager = AppRunTime.getApplicationContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val lowVolume: Int
        get() = getSystemMaxVolume() * 2 / 10

    fun getPercentSystemVolume(percent: Int): Int {
        // The argument counts tenths: with a maximum of 15, percent 5 gives 75 / 10 = 7.
        return getSystemMaxVolume() * percent / 10
    }

    fun getSystemMaxVolume(): Int {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    @get:RequiresApi(api = Build.VERSION_CODES.P)
    val systemMinVolume: Int
        get() = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)

    @JvmOverloads
    fun setSystemVolume(volume: Int, isReset: Boolean = false) {
        // A call with isReset true skips the save, so restoring does not overwrite the remembered
        // level. Two plain calls in a row keep the level set by the first call, not the original
        // one.
        if (!isReset) {
            savedVolume = getSystemVolume()
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    fun getSystemVolume(): Int {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun isLowVolume(volume: Int): Boolean {
        return volume <= lowVolume
    }

    fun resetVolume() {
        // The saved level is restored only when one exists and muting is enabled. Clearing it
        // afterwards makes a second reset do nothing.
        if (savedVolume != -1) {
            if (PlayMuteMgr.muteEnabled) {
                setSystemVolume(savedVolume, true)
                savedVolume = -1
            }
        }
    }

}
