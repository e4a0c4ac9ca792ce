/*
 * Public negative result codes that callers compare with errCode; -1 and -2 equal the unpack-fail
 * and not-initialized codes that OEDMobileVerifyMgr sets.
 */
package com.tencent.oedmobileverifyexample;

public class OEDMobileVerifyResultCode {
    // 一般异常
    public static final int ERR_GENERAL = -1;
    // 没有调用初始化函数，未初始化
    public static final int ERR_NOT_INITIALIZED = -2;
    public static final int ERR_CODE_10001 = -10001;
    public static final int ERR_CODE_10002 = -10002;
    public static final int ERR_CODE_20001 = -20001;
    public static final int ERR_CODE_20002 = -20002;
    public static final int ERR_CODE_30001 = -30001;
    public static final int ERR_CODE_30002 = -30002;
    public static final int ERR_CODE_40001 = -40001;


}
