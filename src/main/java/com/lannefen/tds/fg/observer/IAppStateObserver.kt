/*
 * Defines an app-state observer contract: implementers report one of three integer states and are
 * initialized with an Application and a change listener.
 */
package com.lannefen.tds.fg.observer

import android.app.Application

import com.lannefen.tds.fg.core.ForegroundStateChangeListener

import java.util.HashMap

interface IAppStateObserver {
    companion object {
        const val STATE_NONE = 0
        const val STATE_FOREGROUND = 1
        const val STATE_BACKGROUND = 2
    }

    fun getAppState(): Int
    /**
     * Defaults to the fully qualified name of the implementing class.
     */
    val name: String
        get() = this::class.java.name

    fun addExtraInfo(map: HashMap<String, String>) {
    }

    fun init(app: Application, listener: ForegroundStateChangeListener)

    fun setAppForegroundStatus(appState: Int, from: IAppStateObserver) {}
}
