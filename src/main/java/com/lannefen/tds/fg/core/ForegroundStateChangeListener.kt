package com.lannefen.tds.fg.core

import com.lannefen.tds.fg.observer.IAppStateObserver

/**
 * Told when the app state (IAppStateObserver.STATE_FOREGROUND or STATE_BACKGROUND) changes, with
 * the observer that saw it.
 */
interface ForegroundStateChangeListener {
    fun onChange(appState: Int, observer: IAppStateObserver)
}
