// Stand-in for the QuickJS script engine's object (a script engine, not rebuilt): a plain property map.
package com.tencent.ams.hippo.quickjs.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSObject extends JSValue {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
