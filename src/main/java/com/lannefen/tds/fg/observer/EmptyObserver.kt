/*
 * A no-op observer that always reports STATE_NONE and ignores the application and listener given
 * to init.
 */
package com.lannefen.tds.fg.observer

import android.app.Application

import com.lannefen.tds.fg.core.ForegroundStateChangeListener

class EmptyObserver : IAppStateObserver {
    override fun getAppState(): Int = IAppStateObserver.STATE_NONE

    override fun init(app: Application, listener: ForegroundStateChangeListener) {}
}
