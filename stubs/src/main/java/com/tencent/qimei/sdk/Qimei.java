// Stand-in for the QIMEI device-id SDK (not served): only the members the app calls.
package com.tencent.qimei.sdk;

/** A device id as the id server hands it out. */
public class Qimei {
    private final String qimei36;

    public Qimei(String qimei36) {
        this.qimei36 = qimei36;
    }

    public String getQimei36() {
        return qimei36;
    }
}
