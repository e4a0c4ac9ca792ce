// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.proguard;

/** The ANR monitor: only whether it is on; no ANR is detected or reported here. */
public class ay {
    private static final ay INSTANCE = new ay();
    private volatile boolean started;

    public static ay a() {
        return INSTANCE;
    }

    public void d() {
        started = true;
    }

    public void e() {
        started = false;
    }
}
