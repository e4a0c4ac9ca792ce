/*
 * Base for report controllers: each subclass decides through isNeedReport whether a call is
 * reported. The base builds a token from the module, the API name and the rule, and keeps a shared
 * list of tokens to add and later consume.
 */
package com.tencent.qmethod.monitor.report.sample.controller

import com.tencent.qmethod.pandoraex.api.Rule
import com.tencent.qmethod.pandoraex.core.StringBuilderThreadLocal
import java.util.concurrent.CopyOnWriteArrayList

internal abstract class AbsReportController {
    abstract fun isNeedReport(module: String, apiName: String, rule: Rule): Boolean

    fun addToken(token: String) {
        tokens.add(token)
    }

    /**
     * Returns true only if a matching token was present, and removes one occurrence, so a token
     * added twice can be consumed twice.
     */
    fun consumerToken(token: String): Boolean {
        return tokens.remove(token)
    }

    fun getToken(module: String, apiName: String, rule: Rule): String {
        var sb = builderLocal.get()
        if (sb == null) {
            sb = StringBuilder()
        }
        // The parts are joined with no separator, so module "ab" with API "c" gives the same token
        // as module "a" with API "bc".
        val token = sb.append(module).append(apiName).append(rule.scene).append(rule.strategy).toString()
        // Clears this thread's builder so the next getToken call does not append onto this token's
        // text.
        builderLocal.remove()
        return token
    }

    /**
     * A copy-on-write list lets several threads add and consume tokens at once.
     */
    private val tokens = CopyOnWriteArrayList<String>()

    companion object {
        private val builderLocal: ThreadLocal<StringBuilder?> = StringBuilderThreadLocal(64)
    }

    abstract fun getName(): String
}
