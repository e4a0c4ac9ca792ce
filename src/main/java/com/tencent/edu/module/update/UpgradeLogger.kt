/*
 * Adapts the upgrade library's Logger callback to the app's LogUtils. Each level (debug, warning,
 * error, info) passes its tag and content straight through, so upgrade logs land in the app's own
 * log output.
 */
package com.tencent.edu.module.update

import com.tencent.edu.common.utils.LogUtils
import com.tencent.upgrade.callback.Logger

/**
 * @desc: 升级组件的日志输出能力，外置接口是 com.tencent.upgrade.callback.Logger。其中 tag 是 log tag，content 是 log content
 * */
internal class UpgradeLogger : Logger {
    override fun d(tag: String?, content: String?) {
        LogUtils.d(tag, content)
    }

    override fun w(tag: String?, content: String?) {
        LogUtils.w(tag, content)
    }

    override fun e(tag: String?, content: String?) {
        LogUtils.e(tag, content)
    }

    override fun i(tag: String?, content: String?) {
        LogUtils.i(tag, content)
    }
}
