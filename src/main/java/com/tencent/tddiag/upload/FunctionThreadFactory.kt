/*
 * Adapts a lambda to ThreadFactory, and newThread returns whatever thread the lambda builds.
 */
package com.tencent.tddiag.upload

import java.util.concurrent.ThreadFactory

private class FunctionThreadFactory(val factory: (Runnable) -> Thread) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = factory(runnable)
}
