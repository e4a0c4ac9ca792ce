// Stand-in for the TGPA device-id SDK (not served): only the members the app calls.
package com.tencent.tgpa.lite;

import android.content.Context;

/** This host has no vendor OAID service, so init never reports an OAID. */
public class TGPAManager {

    /** Receives the SDK's results by name, e.g. "OAID" with the id as data. */
    public interface Callback {
        void onResult(String result, String data);
    }

    public static void init(String appId, Context context, Callback callback) {
    }
}
