/*
 * Two static methods fetch the object from ay.a() and, when it is non-null, call d() to start or
 * e() to stop ANR monitoring, as their comments say. Any Exception is passed to ap.b and not
 * rethrown.
 */
package com.tencent.feedback.anr;

import com.tencent.bugly.proguard.ap;
import com.tencent.bugly.proguard.ay;

/**
 *  ANR 报告
 */
public class ANRReport {

    /**
     * 开启ANR监听
     */
    public static void startANRMonitor() {
        ap.c("startANRMonitor");
        try {
            ay anrMonitor = ay.a();
            if (anrMonitor != null) {
                anrMonitor.d();
            }
        } catch (Exception e) {
            ap.b(e);
        }
    }

    /**
     * 关闭ANR监听
     */
    public static void stopANRMonitor() {
        ap.c("stopANRMonitor");
        try {
            ay anrMonitor = ay.a();
            if (anrMonitor != null) {
                anrMonitor.e();
            }
        } catch (Exception e) {
            ap.b(e);
        }
    }

}
