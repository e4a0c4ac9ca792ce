// Stand-in for the mosaic script engine's value conversion (a script engine, not rebuilt): copies an object's properties.
package com.tencent.ams.mosaic.jsengine;

import com.tencent.ams.hippo.quickjs.android.JSContext;
import com.tencent.ams.hippo.quickjs.android.JSObject;

import java.util.HashMap;
import java.util.Map;

public final class QuickJSUtils {
    private QuickJSUtils() {
    }

    public static Map<String, Object> covertJSObjectToMap(JSContext context, JSObject object) {
        return object != null ? new HashMap<>(object.getProperties()) : null;
    }
}
