package com.tencent.edu.module.def;

/**
 * Ids of the app's own notifications.
 */
public final class NotifyDef {
    /** The offline download (cache) notification; each new one replaces the previous. */
    public static final int OFFLINE_CACHE_NOTIFY_ID = 0x0ed01;

    private NotifyDef() {
    }
}
