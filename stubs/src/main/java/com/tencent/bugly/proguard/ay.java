// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.proguard;

/** The ANR monitor: no ANR is detected or reported here, so starting and stopping do nothing. */
public class ay {
    private static final ay INSTANCE = new ay();

    public static ay a() {
        return INSTANCE;
    }

    public void d() {
    }

    public void e() {
    }
}
