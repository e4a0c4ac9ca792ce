package com.tencent.qmethod.monitor.report.base.meta

/** Facts about the host app sent with monitor reports. */
object ReportBaseInfo {

    /** The host app's own description, filled in at monitor start. */
    class UserMeta {
        @JvmField var appVersion: String = ""
        @JvmField var appId: String = ""
        @JvmField var userId: String = ""
    }

    @JvmField
    val userMeta = UserMeta()
}
