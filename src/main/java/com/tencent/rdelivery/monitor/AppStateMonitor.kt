/*
 * Turns process-wide lifecycle events into foreground and background callbacks for registered
 * listeners. Creating an instance registers it with ProcessLifecycleOwner. After that, ON_START
 * fires onEnterForeground and ON_STOP fires onEnterBackground on every listener in the list at
 * that moment.
 */
package com.tencent.rdelivery.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

class AppStateMonitor : LifecycleObserver {

    interface AppStateChangeListener {
        fun onEnterForeground()

        fun onEnterBackground()
    }

    /**
     * With a copy-on-write list, a listener may add or remove listeners from inside a callback,
     * because the loop walks a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<AppStateChangeListener>()

    init {
        // Nothing here removes the observer, so the instance stays registered once it is built.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackground() {
        listeners.forEach { listener -> listener.onEnterBackground() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForeground() {
        listeners.forEach { listener -> listener.onEnterForeground() }
    }

    fun addListener(listener: AppStateChangeListener) {
        // Duplicates are not checked, so adding one listener twice makes it fire twice for each
        // event.
        listeners.add(listener)
    }

    fun removeListener(listener: AppStateChangeListener) {
        listeners.remove(listener)
    }
}
