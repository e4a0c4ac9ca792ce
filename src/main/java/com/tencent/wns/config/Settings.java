package com.tencent.wns.config;

import java.util.HashMap;
import java.util.Map;

/**
 * WNS run-time settings: values from configuration updates (every section merged, names
 * compared without case) over built-in defaults. Times are in milliseconds.
 */
public class Settings {

    private static final Map<String, Object> DEFAULTS = new HashMap<String, Object>();

    static {
        DEFAULTS.put("connecttimeout", 20 * 1000L);
        DEFAULTS.put("handshaketimeout", 20 * 1000L);
        DEFAULTS.put("requesttimeout", 60 * 1000L);
        DEFAULTS.put("dnstimeout", 20 * 1000L);
        DEFAULTS.put("timeoutretrythreshold", 3L);
        DEFAULTS.put("tracesucreportinterval", 10 * 60 * 1000L);
        DEFAULTS.put("tracefailreportinterval", 60 * 1000L);
    }

    private final Map<String, Object> values = new HashMap<String, Object>();

    public synchronized void onConfigUpdate(Map<String, Map<String, Object>> config) {
        if (config == null) {
            return;
        }
        for (Map<String, Object> section : config.values()) {
            if (section == null) {
                continue;
            }
            for (Map.Entry<String, Object> e : section.entrySet()) {
                if (e.getKey() != null) {
                    values.put(e.getKey().toLowerCase(), e.getValue());
                }
            }
        }
    }

    public synchronized Object getObject(String key, Object defValue) {
        if (key == null) {
            return defValue;
        }
        String k = key.toLowerCase();
        if (values.containsKey(k)) {
            return values.get(k);
        }
        return DEFAULTS.containsKey(k) ? DEFAULTS.get(k) : defValue;
    }

    /** The value as a number; text is parsed, anything else gives the default. */
    public long getLong(String key, long defValue) {
        Object v = getObject(key, null);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /** The value or its built-in default (0 when there is none). */
    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public String getString(String key, String defValue) {
        Object v = getObject(key, null);
        return v == null ? defValue : String.valueOf(v);
    }
}
