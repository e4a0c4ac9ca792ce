// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.comm.plugin.util;

import org.json.JSONObject;

public class JsonUtil {
    /** True for a JSON object with at least one entry. */
    public static boolean isValid(JSONObject json) {
        return json != null && json.length() > 0;
    }
}
