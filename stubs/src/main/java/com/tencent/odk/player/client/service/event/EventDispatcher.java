// Stand-in for the player statistics SDK (not served): only the members the app calls.
package com.tencent.odk.player.client.service.event;

import android.content.Context;

import com.tencent.odk.player.client.util.Logger;

import java.util.Properties;

/** Hands events to the statistics server, which no run reaches: each event is only logged. */
public class EventDispatcher {
    private static EventDispatcher instance;

    public static synchronized EventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void trackCustomKVEvent(Context context, String eventId, String[] args, Properties properties) {
        Logger.debug("event " + eventId + " " + properties + " (not sent)");
    }

    public void reportException(Context context, Throwable throwable) {
        Logger.error("exception (not sent)", throwable);
    }
}
