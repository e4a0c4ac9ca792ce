/*
 * Holds one run of identical consecutive stack samples: the captured trace, the sample index that
 * opened the run, how many samples matched and its start and end times. Instances are drawn from
 * and returned to a shared pool.
 */
package com.tencent.rmonitor.looper.meta

import com.tencent.bugly.common.utils.RecyclablePool

class StackFrame : RecyclablePool.Recyclable() {

    var frameIndex = 0
    var stack: Array<StackTraceElement>? = null
    var frameCount = 0
    var startTime = 0L
    var endTime = 0L

    fun init(frameIndex: Int, stackTrace: Array<StackTraceElement>) {
        this.frameIndex = frameIndex
        startTime = System.currentTimeMillis()
        endTime = startTime
        frameCount = 1
        stack = stackTrace
    }

    /**
     * Compares element by element with equals. It returns false when no stack is held or the
     * lengths differ, so two empty traces count as the same.
     */
    fun isSameStackTrace(fromStack: Array<StackTraceElement>): Boolean {
        stack?.let { currentStack ->
            if (currentStack.size == fromStack.size) {
                for (i in currentStack.indices) {
                    if (currentStack[i] != fromStack[i]) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Puts every field back to its initial value and drops the trace reference.
     */
    override fun reset() {
        stack = null
        startTime = 0
        endTime = 0
        frameCount = 0
        frameIndex = 0
    }

    companion object {
        private val poolProvider = RecyclablePoolHolder(StackFrame::class.java, 50)

        fun obtain(): StackFrame? {
            return poolProvider.pool.obtain(StackFrame::class.java) as StackFrame?
        }

        fun recycle(stackFrame: StackFrame) {
            poolProvider.pool.recycle(stackFrame)
        }
    }
}
