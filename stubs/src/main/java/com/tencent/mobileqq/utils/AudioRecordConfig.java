// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.utils;

public class AudioRecordConfig {
    private static volatile String accountId;

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static String getAccountId() {
        return accountId;
    }
}
