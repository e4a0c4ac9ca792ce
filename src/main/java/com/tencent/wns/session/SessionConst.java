package com.tencent.wns.session;

import com.tencent.base.os.info.NetworkDash;

import java.util.concurrent.atomic.AtomicInteger;

/** Numbers sessions and tells whether the current access point is one not connected on before. */
public class SessionConst {

    private static final AtomicInteger sessionNo = new AtomicInteger(0);
    private static String lastApn = null;

    public static int generateSessionNO() {
        return sessionNo.incrementAndGet();
    }

    /** True the first time it is asked on each new access point name. */
    public static synchronized boolean isNewApn() {
        String apn = NetworkDash.getApnName();
        if (apn == null) {
            apn = "";
        }
        if (apn.equals(lastApn)) {
            return false;
        }
        lastApn = apn;
        return true;
    }
}
