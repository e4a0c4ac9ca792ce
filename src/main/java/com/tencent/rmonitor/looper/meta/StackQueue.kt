/*
 * Run-length encodes sampled stack traces: consecutive identical traces share one pooled
 * StackFrame whose frameCount grows, and a differing trace closes the open frame into the list.
 * dealStackTrace flushes the open frame and passes the list to a callback. reset recycles every
 * frame.
 */
package com.tencent.rmonitor.looper.meta

import android.os.SystemClock

import com.tencent.bugly.common.utils.RecyclablePool

class StackQueue : RecyclablePool.Recyclable() {
    private val frames: MutableList<StackFrame> = ArrayList()
    private var currentFrame: StackFrame? = null

    private fun enqueueFrame(frame: StackFrame?) {
        frame?.let { currentFrame ->
            currentFrame.endTime = SystemClock.uptimeMillis()
            frames.add(currentFrame)
        }
    }

    private fun obtainFrame(frameIndex: Int, stackTrace: Array<StackTraceElement>): StackFrame? {
        val stackFrame = StackFrame.obtain()
        stackFrame?.init(frameIndex, stackTrace)
        return stackFrame
    }

    private fun clearCurrentFrame() {
        currentFrame = null
    }

    /**
     * Traces A, A, B leave a frame for A with frameCount 2 in the list and an open frame for B. If
     * the pool yields null, currentFrame stays null and the next trace starts again.
     */
    fun addStackTrace(sliceIndex: Int, stackTrace: Array<StackTraceElement>) {
        if (currentFrame == null) {
            currentFrame = obtainFrame(sliceIndex, stackTrace)
        } else {
            if (currentFrame!!.isSameStackTrace(stackTrace)) {
                currentFrame!!.frameCount += 1
            } else {
                enqueueFrame(currentFrame)
                currentFrame = obtainFrame(sliceIndex, stackTrace)
            }
        }
    }

    /**
     * The callback receives the queue's own list, not a copy, and reset clears that list.
     */
    fun dealStackTrace(callback: (List<StackFrame>) -> Unit) {
        enqueueFrame(currentFrame)
        clearCurrentFrame()
        callback(frames)
    }

    override fun reset() {
        currentFrame?.let {
            StackFrame.recycle(it)
        }
        clearCurrentFrame()
        for (i in 0 until frames.size) {
            StackFrame.recycle(frames[i])
        }
        frames.clear()
    }

    companion object {
        private val poolProvider = RecyclablePoolHolder(StackQueue::class.java, 35)

        fun obtain(): StackQueue? {
            return poolProvider.pool.obtain(StackQueue::class.java) as StackQueue?
        }

        fun recycle(stackQueue: StackQueue) {
            poolProvider.pool.recycle(stackQueue)
        }
    }
}
