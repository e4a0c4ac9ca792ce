// Stand-in for the Midas payment SDK (not served): only the members the app calls; every payment answers unpaid (cancelled) unless a test sets another answer.
package com.tencent.midas.api;

public class APMidasResponse {
    public static final int PAYRESULT_CANCEL = 2;

    public int resultCode;
    public String resultMsg;
    public String extendInfo;

    public APMidasResponse(int resultCode, String resultMsg, String extendInfo) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.extendInfo = extendInfo;
    }
}
