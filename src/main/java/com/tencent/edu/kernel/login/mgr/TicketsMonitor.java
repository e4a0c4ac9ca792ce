package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.kernel.dclog.ReportDcLogController;

/**
 * 票据相关的上报统计。
 */
public class TicketsMonitor {

    public static final String SKEY_NAME = "SKey";
    public static final String PSKEY_NAME = "pSKey";
    public static final String A2_NAME = "A2";

    /**
     * 记录 获取 a2, skey, pskey 操作 error。
     *
     * @param ticket e.g., {@link #A2_NAME}, {@link #PSKEY_NAME}, {@link #SKEY_NAME}
     * @param errMsg 错误信息。
     */
    public static void reportError(String ticket, String errMsg) {
        // A failure is reported with code -1 and result "error". errMsg fills both message fields.
        ReportDcLogController.reportCgiRealTime("Ticket", ticket, null, -1, errMsg, 0, null, 0, null, null, "error", errMsg, 0);
    }

    /**
     * 记录 获取 a2, skey, pskey 操作 success。
     *
     * @param ticket e.g., {@link #A2_NAME}, {@link #PSKEY_NAME}, {@link #SKEY_NAME}
     */
    public static void reportSucc(String ticket) {
        // A success is reported with code 0 and result "success", with no message.
        ReportDcLogController.reportCgiRealTime("Ticket", ticket, null, 0, null, 0, null, 0, null, null, "success", null, 0);
    }
}
