package com.tencent.qmethod.monitor.config.bean

import com.tencent.qmethod.monitor.config.CacheTime
import com.tencent.qmethod.monitor.config.GeneralRule
import com.tencent.qmethod.monitor.config.HighFrequency
import com.tencent.qmethod.monitor.config.Silence

/**
 * The rule of one privacy item (module), API and page; unset parts are null.
 */
class ConfigRule(
    val module: String,
    val api: String,
    val page: String,
    var rule: GeneralRule?,
    var highFrequency: HighFrequency?,
    var silence: Silence?,
    var cacheTime: CacheTime?
)
