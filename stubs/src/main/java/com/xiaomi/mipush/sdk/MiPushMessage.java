// Stand-in for the Xiaomi push SDK (not served): the message a notification click carries, only the members the app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> extra = new HashMap<>();

    /** The custom key/value pairs of the message. */
    public Map<String, String> getExtra() {
        return extra;
    }
}
