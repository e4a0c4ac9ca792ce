/*
 * Runs caller code so that throwables are rethrown while the app is debuggable or the guard is
 * uninitialized, and are only printed in release builds. initGuard must run first. Until then
 * debug stays null and every failure propagates.
 */
package com.tencent.tddiag.util

import android.app.Application
import android.content.pm.ApplicationInfo
import java.util.concurrent.Executor

/** 保护性编程工具类, 最坏情况下, 我们也不能因为自身的原因导致 APP 闪退 */
object GuardUtil {
    @Volatile var debug: Boolean? = null
        private set

    fun initGuard(app: Application) {
        // 仅首次初始化时判断
        if (debug == null) {
            // The flag is set once, and later calls keep the first result.
            debug = try {
                app.applicationInfo.run { flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 }
            } catch (e: Throwable) {
                false // assume as release
            }
        }
    }

    /** 捕获代码块的异常 */
    fun <T> T.runGuarded(block: (T) -> Unit) {
        try {
            block(this)
        } catch (e: Throwable) {
            // A null flag counts as debug, so failures before initGuard still crash.
            if (debug != false) {
                throw e
            } else {
                e.printStackTrace() // release 只打印日志
            }
        }
    }

    /** 捕获代码块的异常  */
    fun runGuarded(executor: Executor, block: () -> Unit) {
        // The block runs on the executor's thread, so in debug the throwable escapes there, not to
        // the caller of runGuarded.
        executor.execute {
            try {
                block()
            } catch (e: Throwable) {
                if (debug != false) {
                    throw e
                } else {
                    e.printStackTrace() // release 只打印日志
                }
            }
        }
    }
}
