// Stand-in for the Midas payment SDK (not served): only the members the app calls; every payment answers unpaid (cancelled) unless a test sets another answer.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
