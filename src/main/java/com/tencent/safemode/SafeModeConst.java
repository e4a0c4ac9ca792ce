package com.tencent.safemode;

public class SafeModeConst {

    /**
     * Why safe mode was entered; the name is also the key of a scene's failure counter.
     */
    public enum SafeModeScene {
        UNKNOWN,
        START_CRASH_JAVA,
        START_CRASH_NATIVE,
        NORMAL_CRASH,
        LOGIN_FAIL,
        DB_FAIL
    }

    public enum CrashType {
        JAVA_CRASH,
        NATIVE_CRASH
    }
}
