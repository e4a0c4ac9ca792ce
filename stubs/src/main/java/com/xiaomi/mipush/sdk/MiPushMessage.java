// Stand-in for the vendor (Xiaomi) push channel SDK (not served): only the members the app calls.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A push message as the channel hands it to the opened activity. */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    private final HashMap<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() {
        return extra;
    }
}
