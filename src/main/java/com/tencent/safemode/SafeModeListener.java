package com.tencent.safemode;

/**
 * What the host app does on safe mode's behalf.
 */
public interface SafeModeListener {

    /** Ends the process, after safe mode was triggered in another one. */
    void exit();

    /** Sends a safe mode report: an event name and its details. */
    void reportToMM(String event, String detail);

    /** Applies the restrictions named by the bits. */
    void notifyRestrict(int bits);
}
