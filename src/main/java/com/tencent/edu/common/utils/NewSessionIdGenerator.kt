/*
 * Holds one app-wide session id, created when the object is first used and replaced after the app
 * stays in the background for more than an hour. Background events record a timestamp; the next
 * foreground event compares the elapsed time with the timeout. Each new id is pushed both to the
 * Flutter broadcast channel and to EventMgr observers.
 */
package com.tencent.edu.common.utils

import com.tencent.edu.common.event.EventMgr
import com.tencent.edu.common.event.EventObserver
import com.tencent.edu.flutter.channel.FEBroadcastChannel
import com.tencent.edu.kernel.KernelUtil
import java.util.UUID

/**
 * 暴露一个新的全局session_id
 */
object NewSessionIdGenerator {
    /** The object itself, as Java callers name it (NewSessionIdGenerator.instance). */
    @JvmField
    val instance: NewSessionIdGenerator = this

    /**
     * 更新新的sessionId的通知
     */
    const val UPDATE_NEW_SESSION_ID_EVENT: String = "UpdateNewSessionId"
    /**
     * 新的全局session_id
     */
    private lateinit var sessionId: String

    /**
     * 上次从前台切到后台的时间
     * 回到前台时，会把该值重置成0
     */
    private var lastBackgroundTime: Long = 0L

    /**
     * session过期时长
     */
    private const val SESSION_TIMEOUT_MS = 3600 * 1000L

    private val inForegroundObserver: EventObserver<Any> = object : EventObserver<Any>(null) {
        override fun onEvent(eventName: String?, data: Any?) {
            // Zero means no background time was recorded, so there is nothing to check.
            if (lastBackgroundTime == 0L) return
            //如果从后台切换到前台，并且session过期，重新生成sessionId
            refreshSessionId(false)
            // Reset after the check so that a repeated foreground event does nothing.
            lastBackgroundTime = 0L
        }
    }

    private val inBackgroundObserver: EventObserver<Any> = object : EventObserver<Any>(null) {
        override fun onEvent(eventName: String?, data: Any?) {
            // App退到后台时记录时间
            lastBackgroundTime = KernelUtil.currentTimeMillis()
        }
    }

    /**
     * lastBackgroundTime is still 0 here, so the elapsed time is the full clock reading, which
     * exceeds the timeout for any ordinary clock.
     */
    init {
        // 初始化一个新的session
        refreshSessionId(true)
        // 前台通知监听
        EventMgr.getInstance().addEventObserver("ev_InForeground", inForegroundObserver)
        // 后台通知监听
        EventMgr.getInstance().addEventObserver("ev_InBackground", inBackgroundObserver)
    }

    /**
     * 刷新新的session_id
     * 如果是第一次使用，特别指定
     */
    private fun refreshSessionId(isFirst: Boolean) {
        if (!isSessionExpired()) return

        // The first id is a bare UUID; later ones carry the "uservisit-" prefix.
        sessionId = ((if (isFirst) "" else "uservisit-") + UUID.randomUUID())
        broadcastSessionId()
    }

    /**
     * 是否session过期了
     */
    private fun isSessionExpired(): Boolean {
        val timePassed = KernelUtil.currentTimeMillis() - this.lastBackgroundTime
        // Example: backgrounded at T and foregrounded at T plus 30 minutes keeps the id;
        // foregrounded at T plus 2 hours creates a new one.
        return timePassed > SESSION_TIMEOUT_MS
    }

    /**
     * 广播新的session_id
     */
    private fun broadcastSessionId() {
        FEBroadcastChannel.broadcastEventWithInfo(
            "EduNewSessionId",
            mapOf(Pair("new_session_id", sessionId))
        )
        EventMgr.getInstance().notify(UPDATE_NEW_SESSION_ID_EVENT, sessionId)
    }

    fun get(): String {
        return sessionId
    }
}
