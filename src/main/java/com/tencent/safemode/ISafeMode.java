package com.tencent.safemode;

/**
 * Safe mode as its process-side client offers it: crash counting and the notices sent after the
 * user has chosen an action on the safe mode screen.
 */
public interface ISafeMode {

    /** The user chose to update the app. */
    void updateNotify();

    /** The caches named by the bits were cleared automatically. */
    void autoClearNotify(int bit);

    /** The user cleared the data named by the bits with one key. */
    void oneKeyRecoveryNotify(int bit);

    /** Counts a crash that happened startTime..eventTime after the start. */
    int crashInc(long startTime, long eventTime, SafeModeConst.CrashType type);

    /** Counts a crash at eventTime. */
    int crashInc(long eventTime, SafeModeConst.CrashType type);

    /** Where the user gets a fixed version; "" when none is set. */
    String getUpdateUrl();
}
