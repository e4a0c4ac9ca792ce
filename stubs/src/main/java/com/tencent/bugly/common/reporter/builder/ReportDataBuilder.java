// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.reporter.builder;

import com.tencent.bugly.common.meta.UserMeta;

public class ReportDataBuilder {
    /** The client identity sent with a report; empty, since the user meta holds none. */
    public static String getClientIdentify(UserMeta userMeta) {
        return "";
    }
}
